/*
 * Carries a driving track: the start and end addresses, plus a list of reported points, each a
 * latitude and longitude pair. Node stores coordinates as doubles, unlike ChooseAddress, which
 * keeps them as Strings, so these points need no parsing before use.
 */
package com.selrarix.DCBShipper.bean;

import java.util.List;

/**
 * 行车轨迹结果：起止地址与司机上报的轨迹点
 */
public class BusLineTrackResultBean {
    private String retCode;
    private String message;
    private BusLineTrack result;

    public String getRetCode() {
        return retCode;
    }

    public String getMessage() {
        return message;
    }

    public BusLineTrack getResult() {
        return result;
    }

    public static class BusLineTrack {
        private String fromAddr;
        private String toAddr;
        private List<Node> nodeList;

        public String getFromAddr() {
            return fromAddr;
        }

        public String getToAddr() {
            return toAddr;
        }

        public List<Node> getNodeList() {
            return nodeList;
        }
    }

    /** 轨迹点 */
    public static class Node {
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
