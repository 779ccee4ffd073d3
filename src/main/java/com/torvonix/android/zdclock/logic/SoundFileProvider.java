/*
 * Gives the sound directory, applies a numbered sound option with a LoadCallback, and finds a
 * sound's index. Getting the directory can throw SdcardNotFoundException or IOException.
 */
package com.torvonix.android.zdclock.logic;

import com.torvonix.android.common.exception.SdcardNotFoundException;
import com.torvonix.android.zdclock.logic.impl.LoadCallback;

import java.io.File;
import java.io.IOException;

public interface SoundFileProvider {
    File getSoundDir() throws SdcardNotFoundException, IOException;

    void applySoundOption(int option, LoadCallback cb);

    int indexOfSound(String sound);
}
