package com.valrevan.immediateposition.data.entity.map.gsearch;

import java.util.List;

/**
 * Response of the Google Places nearby search (place/nearbysearch/json). Only the parts a
 * place list needs are mapped; no caller reads it yet.
 */
public class GSearchResults {

    private String status;
    private List<Result> results;

    public String getStatus() {
        return status;
    }

    public List<Result> getResults() {
        return results;
    }

    public static class Result {
        private String name;
        private String vicinity;
        private Geometry geometry;

        public String getName() {
            return name;
        }

        public String getVicinity() {
            return vicinity;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Geometry {
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }
}
