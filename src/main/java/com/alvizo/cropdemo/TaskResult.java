package com.alvizo.cropdemo;

/**
 * Result of any task
 */
class TaskResult {
    /**
     * Not error
     */
    static final int NOERROR = 0;
    /**
     * Out of memory
     */
    static final int OUTOFMEMORY = 1;
    /**
     * Invalid file
     */
    static final int INVALIDFILE = 2;
    /**
     * Error while image processing
     */
    static final int PROCESSING = 3;
    /**
     * No document corners detected on the image
     */
    static final int NODOCCORNERS = 4;
    /**
     * Invalid corners
     */
    static final int INVALIDCORNERS = 5;
    /**
     * Can't save image file
     */
    static final int CANTSAVEFILE = 6;

    /**
     * Holds one of the constants above. ShowImageActivity reports other values as an unknown
     * error.
     */
    final int error;

    TaskResult() {
        this.error = NOERROR;
    }

    TaskResult(int error) {
        this.error = error;
    }

    /**
     * Every code except NOERROR counts, including unknown ones.
     */
    boolean hasError() {
        return this.error != NOERROR;
    }
}
