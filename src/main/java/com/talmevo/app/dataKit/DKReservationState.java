/*
 * Lists the reservation states a data object can show, each with a label, a hex color and whether
 * the reservation button is active. Constants override only what differs from the defaults at the
 * bottom: empty text, grey color and a disabled button. Only Reservable and Reserved enable the
 * button and have their own colors.
 */
package com.talmevo.app.dataKit;

import android.graphics.Color;

public enum DKReservationState {
    /**
     * Keeps every default: no label, grey, button off.
     */
    NotApplicable {
    },
    Reservable {
        @Override
        public String stateText() {
            return "Make reservation";
        }

        @Override
        public String stateColor() {
            return "#4D9B03";
        }

        @Override
        public boolean buttonEnabled() {
            return true;
        }
    },
    Reserved {
        @Override
        public String stateText() {
            return "Cancel reservation";
        }

        @Override
        public String stateColor() {
            return "#DA202C";
        }

        @Override
        public boolean buttonEnabled() {
            return true;
        }
    },

    Disabled {
        @Override
        public String stateText() {
            return "Reservation not possible";
        }
    },

    ConcurrentReservation {
        @Override
        public String stateText() {
            return "Concurrent booking";
        }
    },

    EventGroupReserved {
        @Override
        public String stateText() {
            return "Event Group reserved";
        }
    },

    FullyBooked {
        @Override
        public String stateText() {
            return "Fully reserved";
        }
    },

    Processing {
        @Override
        public String stateText() {
            return "Processing reservation";
        }
    };

    public String stateText() {
        return "";
    }

    public String stateColor() {
        return "#BFBEBE";
    }

    public int stateColorInt() {
        // Color.parseColor turns the hex string into an ARGB int and throws
        // IllegalArgumentException for text it cannot parse, so any stateColor override must
        // return a valid color.
        return Color.parseColor(this.stateColor());
    }

    public boolean buttonEnabled() {
        return false;
    }

}
