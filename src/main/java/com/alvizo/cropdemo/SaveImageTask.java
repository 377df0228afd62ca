package com.alvizo.cropdemo;

/** The files a save produced. */
class SaveImageTask {
    static class ImageFile {
        final String path;

        ImageFile(String path) {
            this.path = path;
        }
    }
}
