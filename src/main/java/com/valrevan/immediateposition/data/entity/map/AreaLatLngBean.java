/*
 * Models a GeoJSON FeatureCollection whose features carry region boundaries, as in the sample in
 * the class comment. The nested static classes follow the JSON nesting: the collection holds a
 * list of features, each feature holds a properties object and a geometry object, and properties
 * hold a parent reference. Every field is private with a plain getter and setter, and the getters
 * hand back the stored lists themselves. The toString methods chain down the tree, so printing the
 * top bean prints every feature.
 */
package com.valrevan.immediateposition.data.entity.map;

import java.util.List;

public class AreaLatLngBean {

    /**
     * type : FeatureCollection
     * features : [{"type":"Feature","properties":{"adcode":130402,"name":"复兴区","childrenNum":0,"level":"district","parent":{"adcode":130400},"center":[114.48606,36.624424],"centroid":[114.489493,36.625396],"acroutes":[130000,130400]},"geometry":{"type":"MultiPolygon","coordinates":[[[[114.541115,36.742789],[114.542153,36.74015],[114.532069,36.734262],[114.526959,36.732803],[114.522375,36.737815],[114.521505,36.741755],[114.521284,36.742258],[114.521411,36.742508],[114.521245,36.742957],[114.51957,36.744192],[114.520095,36.744808],[114.520832,36.74536],[114.524407,36.744551],[114.529775,36.743523],[114.536893,36.743217],[114.541115,36.742789]]]]}}]
     */

    private String type;
    /**
     * Null until set, and an empty list means a collection with no regions. toString prints it
     * through List.toString, which calls each FeaturesBean's toString.
     */
    private List<FeaturesBean> features;

    public String getType() {
        return type;
    }

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setFeatures(List<FeaturesBean> features) {
        this.features = features;
    }

    @Override
    public String toString() {
        return "AreaLatLngBean{" +
                "type='" + type + '\'' +
                ", features=" + features +
                '}';
    }

    /**
     * One Feature: its type string in the sample is Feature, and the region data is split between
     * properties and geometry.
     */
    public static class FeaturesBean {
        /**
         * type : Feature
         * properties : {"adcode":130402,"name":"复兴区","childrenNum":0,"level":"district","parent":{"adcode":130400},"center":[114.48606,36.624424],"centroid":[114.489493,36.625396],"acroutes":[130000,130400]}
         * geometry : {"type":"MultiPolygon","coordinates":[[[[114.541115,36.742789],[114.542153,36.74015],[114.532069,36.734262],[114.526959,36.732803],[114.522375,36.737815],[114.521505,36.741755],[114.521284,36.742258],[114.521411,36.742508],[114.521245,36.742957],[114.51957,36.744192],[114.520095,36.744808],[114.520832,36.74536],[114.524407,36.744551],[114.529775,36.743523],[114.536893,36.743217],[114.541115,36.742789]]]]}
         */

        private String type;
        private PropertiesBean properties;
        private GeometryBean geometry;

        public String getType() {
            return type;
        }

        public PropertiesBean getProperties() {
            return properties;
        }

        public GeometryBean getGeometry() {
            return geometry;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setProperties(PropertiesBean properties) {
            this.properties = properties;
        }

        public void setGeometry(GeometryBean geometry) {
            this.geometry = geometry;
        }

        @Override
        public String toString() {
            return "FeaturesBean{" +
                    "type='" + type + '\'' +
                    ", properties=" + properties +
                    ", geometry=" + geometry +
                    '}';
        }

        /**
         * Descriptive data for one region. Here adcode is an int, while AdministrativeRegionBean
         * keeps it as a String, and level is text such as district here but an int there.
         */
        public static class PropertiesBean {
            /**
             * adcode : 130402
             * name : 复兴区
             * childrenNum : 0
             * level : district
             * parent : {"adcode":130400}
             * center : [114.48606,36.624424]
             * centroid : [114.489493,36.625396]
             * acroutes : [130000,130400]
             */

            private int adcode;
            private String name;
            private int childrenNum;
            private String level;
            private ParentBean parent;
            /**
             * Two numbers in GeoJSON order, longitude then latitude. In the sample, 114.48606 lies
             * outside the latitude range of plus or minus 90, so it is the longitude and 36.624424
             * is the latitude.
             */
            private List<Double> center;
            /**
             * Uses the same longitude, latitude layout as center. In the sample the centroid
             * differs from center by only a few thousandths of a degree (0.003433 and 0.000972).
             */
            private List<Double> centroid;
            /**
             * In the sample the list is 130000 then 130400, and its last entry equals
             * parent.adcode, so the list runs from the top of the chain down to the direct parent.
             */
            private List<Integer> acroutes;

            public int getAdcode() {
                return adcode;
            }

            public String getName() {
                return name;
            }

            public int getChildrenNum() {
                return childrenNum;
            }

            public String getLevel() {
                return level;
            }

            public ParentBean getParent() {
                return parent;
            }

            public List<Double> getCenter() {
                return center;
            }

            public List<Double> getCentroid() {
                return centroid;
            }

            public List<Integer> getAcroutes() {
                return acroutes;
            }

            public void setAdcode(int adcode) {
                this.adcode = adcode;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setChildrenNum(int childrenNum) {
                this.childrenNum = childrenNum;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public void setParent(ParentBean parent) {
                this.parent = parent;
            }

            public void setCenter(List<Double> center) {
                this.center = center;
            }

            public void setCentroid(List<Double> centroid) {
                this.centroid = centroid;
            }

            public void setAcroutes(List<Integer> acroutes) {
                this.acroutes = acroutes;
            }

            @Override
            public String toString() {
                return "PropertiesBean{" +
                        "adcode=" + adcode +
                        ", name='" + name + '\'' +
                        ", childrenNum=" + childrenNum +
                        ", level='" + level + '\'' +
                        ", parent=" + parent +
                        ", center=" + center +
                        ", centroid=" + centroid +
                        ", acroutes=" + acroutes +
                        '}';
            }

            /**
             * Carries only the parent's adcode. It has no toString, so PropertiesBean.toString
             * prints the parent in the default Object form of class name and hash code.
             */
            public static class ParentBean {
                /**
                 * adcode : 130400
                 */

                private int adcode;

                public int getAdcode() {
                    return adcode;
                }

                public void setAdcode(int adcode) {
                    this.adcode = adcode;
                }
            }
        }

        /**
         * The boundary shape; in the sample its type is MultiPolygon.
         */
        public static class GeometryBean {
            /**
             * type : MultiPolygon
             * coordinates : [[[[114.541115,36.742789],[114.542153,36.74015],[114.532069,36.734262],[114.526959,36.732803],[114.522375,36.737815],[114.521505,36.741755],[114.521284,36.742258],[114.521411,36.742508],[114.521245,36.742957],[114.51957,36.744192],[114.520095,36.744808],[114.520832,36.74536],[114.524407,36.744551],[114.529775,36.743523],[114.536893,36.743217],[114.541115,36.742789]]]]
             */

            private String type;
            /**
             * Four levels deep: polygons, then the rings of one polygon, then the points of one
             * ring, then one longitude, latitude pair. Each ring is closed, so in the sample the
             * first and last points are both 114.541115, 36.742789, giving 16 entries for 15
             * distinct corners. get(0).get(0) is the first polygon's outer ring.
             */
            private List<List<List<List<Double>>>> coordinates;

            public String getType() {
                return type;
            }

            public List<List<List<List<Double>>>> getCoordinates() {
                return coordinates;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setCoordinates(List<List<List<List<Double>>>> coordinates) {
                this.coordinates = coordinates;
            }

            @Override
            public String toString() {
                // Prints the whole nested list through List.toString, which can be very long for
                // detailed boundaries.
                return "GeometryBean{" +
                        "type='" + type + '\'' +
                        ", coordinates=" + coordinates +
                        '}';
            }
        }
    }
}
