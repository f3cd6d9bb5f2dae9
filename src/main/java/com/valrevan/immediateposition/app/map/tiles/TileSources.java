package com.valrevan.immediateposition.app.map.tiles;

import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.tileprovider.tilesource.TileSourcePolicy;
import org.osmdroid.util.MapTileIndex;

/**
 * osmdroid 瓦片源：地图类型 0 用 Google 瓦片，类型 2 用高德瓦片，各有普通和卫星两种。
 * 其余名字是同一批瓦片源的别名。
 */
public class TileSources {

    /** URL 模板里的 {x} {y} {z} 换成瓦片坐标 */
    static class TemplateTileSource extends OnlineTileSourceBase {
        private final String template;

        TemplateTileSource(String name, int minZoom, int maxZoom, String template) {
            super(name, minZoom, maxZoom, 256, ".png", new String[]{template}, null, new TileSourcePolicy());
            this.template = template;
        }

        @Override
        public String getTileURLString(long index) {
            return template.replace("{x}", String.valueOf(MapTileIndex.getX(index)))
                    .replace("{y}", String.valueOf(MapTileIndex.getY(index)))
                    .replace("{z}", String.valueOf(MapTileIndex.getZoom(index)));
        }
    }

    public static final OnlineTileSourceBase GOOGLE_NORMAL = new TemplateTileSource("GoogleNormal", 2, 22,
            "https://mt0.google.com/vt/lyrs=m&x={x}&y={y}&z={z}");
    public static final OnlineTileSourceBase GOOGLE_SATELLITE = new TemplateTileSource("GoogleSatellite", 2, 22,
            "https://mt0.google.com/vt/lyrs=y&x={x}&y={y}&z={z}");
    public static final OnlineTileSourceBase AMAP_NORMAL = new TemplateTileSource("AMapNormal", 4, 20,
            "https://webrd01.is.autonavi.com/appmaptile?lang=zh_cn&size=1&scale=1&style=8&x={x}&y={y}&z={z}");
    public static final OnlineTileSourceBase AMAP_SATELLITE = new TemplateTileSource("AMapSatellite", 4, 20,
            "https://webst01.is.autonavi.com/appmaptile?style=6&x={x}&y={y}&z={z}");

    public static final OnlineTileSourceBase GOOGLE = GOOGLE_NORMAL;
    public static final OnlineTileSourceBase DEFAULT = GOOGLE_NORMAL;
    public static final OnlineTileSourceBase DEFAULT_SOURCE = GOOGLE_NORMAL;
    public static final OnlineTileSourceBase defaultSource = GOOGLE_NORMAL;
    public static final OnlineTileSourceBase defaultTileSource = GOOGLE_NORMAL;
    public static final OnlineTileSourceBase SATELLITE = GOOGLE_SATELLITE;
    public static final OnlineTileSourceBase satelliteTileSource = GOOGLE_SATELLITE;
    public static final OnlineTileSourceBase SECONDARY_SOURCE = AMAP_NORMAL;
    public static final OnlineTileSourceBase secondaryTileSource = AMAP_NORMAL;
    public static final OnlineTileSourceBase alternateSource = AMAP_NORMAL;
    public static final OnlineTileSourceBase altDefaultTileSource = AMAP_NORMAL;
    public static final OnlineTileSourceBase altSatelliteTileSource = AMAP_SATELLITE;
}
