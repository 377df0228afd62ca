package com.alvizo.cropdemo;

/** The files a save produced. */
class SaveImageTask {
    static class ImageFile {
    }
}
