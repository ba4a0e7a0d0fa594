package com.fenrivel.base.interfaces;

public interface IUnzippable {
    /**
     * Only an error flag comes back; no error detail reaches the receiver.
     */
    void unzipCallback(boolean error);
}
