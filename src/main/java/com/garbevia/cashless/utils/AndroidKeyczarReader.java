/*
 * Serves keyczar a keyset that is stored as app assets, through the KeyczarReader interface. Every
 * lookup goes through read, which opens one asset under the configured folder and decodes it as
 * UTF-8. getKey() first reads and parses the metadata to learn the primary version, then reads
 * that version's file. An asset that cannot be opened or read comes back as a KeyczarException.
 */
package com.garbevia.cashless.utils;

import android.content.res.Resources;

import org.keyczar.KeyMetadata;
import org.keyczar.exceptions.KeyczarException;
import org.keyczar.interfaces.KeyczarReader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a keyczar keyset that ships in the app's assets: its metadata in {location}/meta and each
 * key version in {location}/{version}.
 */
public class AndroidKeyczarReader implements KeyczarReader {

    private final Resources resources;
    private final String location;

    public AndroidKeyczarReader(Resources resources, String location) {
        this.resources = resources;
        this.location = location;
    }

    @Override
    public String getKey(int version) throws KeyczarException {
        return read(String.valueOf(version));
    }

    @Override
    public String getKey() throws KeyczarException {
        // Two asset reads: meta first, then the primary version's file, so a primary version of 3
        // reads {location}/3.
        return getKey(KeyMetadata.read(getMetadata()).getPrimaryVersion().getVersionNumber());
    }

    @Override
    public String getMetadata() throws KeyczarException {
        return read("meta");
    }

    private String read(String name) throws KeyczarException {
        // try-with-resources closes the asset stream even when reading fails part way.
        try (InputStream in = resources.getAssets().open(location + "/" + name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Wraps the IOException so callers only see the KeyczarException the interface
            // declares.
            throw new KeyczarException(e);
        }
    }
}
