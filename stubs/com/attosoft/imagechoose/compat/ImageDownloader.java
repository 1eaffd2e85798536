// Stand-in for the image chooser's ImageDownloader (com.attosoft.imagechoose; no registry serves
// it): only its uri schemes, which prefix a path as "scheme://path".
package com.attosoft.imagechoose.compat;

public interface ImageDownloader {
    enum Scheme {
        DRAWABLE("drawable");

        private final String prefix;

        Scheme(String scheme) {
            prefix = scheme + "://";
        }

        public String wrap(String path) {
            return prefix + path;
        }
    }
}
