import android.test.InstrumentationTestCase;

import junit.framework.Assert;

public class CoreDataTest extends InstrumentationTestCase {

    public void testGetHelper() {
        // This test always fails because it asserts false; it holds no check of any helper yet.
        Assert.assertTrue(false);
    }

    /**
     * Performs any setup necessary before the target method is tested. Subclasses may override.
     *
     * @throws Exception if necessary resources for testing cannot be loaded
     */
    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }
}
