/*
 * Describes a PDF screen. instantiate creates a PDFViewController fragment and passes this config
 * to it as a parcelable argument under the key "config".
 */
package com.talmevo.app.interfaceKit;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.talmevo.app.fragments.PDFViewController;

public class IGPdfViewConfig extends IKViewConfig {
    public String pdfAttachmentsGroup = null;
    public String pdfUrl = null;
    public String localizedPdfUrl = null;

    public IGPdfViewConfig() {

    }

    @Override
    public Fragment instantiate(Context context) {
        Fragment fragment = new PDFViewController();
        Bundle args = new Bundle();
        args.putParcelable("config", this);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public IGPdfViewConfig deepCopy() {
        return new IGPdfViewConfig(this);
    }

    /**
     * Copies the parent's state first, then the three string fields. Strings are immutable, so
     * sharing them is enough for a deep copy.
     */
    protected IGPdfViewConfig(final IGPdfViewConfig other) {
        super(other);
        this.pdfAttachmentsGroup = other.pdfAttachmentsGroup;
        this.pdfUrl = other.pdfUrl;
        this.localizedPdfUrl = other.localizedPdfUrl;
    }
}
