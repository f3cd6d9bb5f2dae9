/*
 * Stateless, single-instance extractor factory; both createExtractors overloads delegate to static
 * methods of c_2.
 */
package com.google.android.exoplayer2.extractor;

import android.net.Uri;

import java.util.Map;

public final class a_2 implements ExtractorsFactory {
    /**
     * The only instance, since the constructor is private.
     */
    public static final a_2 a = new a_2();

    private a_2() {
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        return c_2.a();
    }

    @Override // com.google.android.exoplayer2.extractor.ExtractorsFactory
    public Extractor[] createExtractors(Uri uri, Map map) {
        return c_2.$default$createExtractors(this, uri, map);
    }
}
