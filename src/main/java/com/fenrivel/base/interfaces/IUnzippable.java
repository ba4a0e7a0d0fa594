package com.fenrivel.base.interfaces;

public interface IUnzippable {
    /**
     * Only a success flag comes back; no error detail reaches the receiver.
     */
    void unzipCallback(boolean success);
}
