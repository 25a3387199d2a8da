/*
 * Loads a GPX-style XML file into a Track holding one TrackSegment. The constructor checks the
 * path. readData parses the file with a DOM builder, copies the root gpx attributes onto the
 * segment, and turns each direct wpt child into a TrackPoint. Each point takes lat and lon from
 * attributes and its other fields from named child elements through the getNote helpers. Missing
 * child elements fall back to zero or an empty string, and parseDate turns the time text into a
 * Date.
 */
package com.hy.five.gpx;

import com.hy.five.gpx.model.Track;
import com.hy.five.gpx.model.TrackPoint;
import com.hy.five.gpx.model.TrackSegment;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Class to read the data of a given GPX file.
 */
public class GpxReader {

    /**
     * parseDate applies this pattern to each point's time text; text that does not match gives a
     * null date rather than an error.
     */
    private static final SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    private static final SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

    private final File gpxFile;

    /**
     * Constructor of GpxReader.
     *
     * @param gpxFile The path to the GPX file to read.
     */
    public GpxReader(String gpxFile) {
        // Both checks run at construction, so a missing path or a directory fails with an
        // unchecked exception before any parsing.
        this.gpxFile = new File(gpxFile);
        if (!this.gpxFile.exists()) {
            throw new RuntimeException("File " + gpxFile + "does not exist.");
        }
        if (this.gpxFile.isDirectory()) {
            throw new RuntimeException("The given file is a directory.");
        }
    }

    /**
     * Reads the data from the selected GPX file and loads it into memory.
     *
     * @return Track instance with all data read from the GPX file.
     */
    public Track readData() {
        Track res = new Track();
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // Keep external entities out of the parsed file where the parser allows it
            try {
                builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            builderFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = builderFactory.newDocumentBuilder();
            Document xmlDoc = dBuilder.parse(gpxFile);
            // Collects every gpx element in document order. If there are several, their attributes
            // overwrite one another on the single segment and all their points go into it.
            NodeList trkList = xmlDoc.getElementsByTagName("gpx");
            // One segment is created for the whole file and added once after the loop, so a
            // successful parse adds exactly one segment.
            TrackSegment trackSegment = new TrackSegment();
            for (int i = 0; i < trkList.getLength(); i++) {
                Element trkElement = (Element) trkList.item(i);
                String appName = trkElement.getAttribute(GpxConstant.APP_NAME);
                String wifiName = trkElement.getAttribute(GpxConstant.WIFI_NAME);
                String appVersion = trkElement.getAttribute(GpxConstant.APP_VERSION);
                String client = trkElement.getAttribute(GpxConstant.CLIENT);
                trackSegment.setAppname(appName);
                trackSegment.setAppversion(appVersion);
                trackSegment.setWifiname(wifiName);
                trackSegment.setClient(client);

                // Only direct children are scanned, so wpt elements nested deeper, for example
                // inside trk, are not read.
                NodeList pts = trkElement.getChildNodes();
                for (int j = 0; j < pts.getLength(); j++) {
                    Node node = pts.item(j);
                    if (node.getNodeName().equals("wpt")) {
                        Element wpt = (Element) node;
                        // A missing lat or lon attribute reads as an empty string, and
                        // Double.parseDouble then throws NumberFormatException. The catch below
                        // does not handle that exception, so it propagates out of readData.
                        double lat = Double.parseDouble(wpt.getAttribute("lat"));
                        double lon = Double.parseDouble(wpt.getAttribute("lon"));
                        //取点
                        List<Node> dataList = toNodeList(wpt.getChildNodes());
                        String time = getNoteString(dataList, GpxConstant.TIME);
                        float level = getNoteFloat(dataList, GpxConstant.LEVEL);
                        float distance = getNoteFloat(dataList, GpxConstant.DISTANCE);
                        float speed = getNoteFloat(dataList, GpxConstant.SPEED);
                        float velocity = getNoteFloat(dataList, GpxConstant.VELOCITY);
                        float batValue = getNoteFloat(dataList, GpxConstant.BAT_VALUE);
                        int gpsNum = getNoteInt(dataList, GpxConstant.GPS_NUM);
                        int getFine = getNoteInt(dataList, GpxConstant.GPS_FINE);
                        int modeGPS = getNoteInt(dataList, GpxConstant.MODE_GPS);
                        int Armed = getNoteInt(dataList, GpxConstant.ARMED);
                        int FlyMode = getNoteInt(dataList, GpxConstant.FLY_MODE);
                        float roll = getNoteFloat(dataList, GpxConstant.ROLL);
                        float pitch = getNoteFloat(dataList, GpxConstant.PITCH);
                        float yaw = getNoteFloat(dataList, GpxConstant.YAW);
                        int phoneheading = getNoteInt(dataList, GpxConstant.PHONE_HEADDING);
                        double AirplaneLonHome = getNoteDouble(dataList, GpxConstant.AIRPLANE_LON_HOME);
                        double AirplaneLatHome = getNoteDouble(dataList, GpxConstant.AIRPLANE_LAT_HOME);
                        int InsCalib = getNoteInt(dataList, GpxConstant.INS_CALIB);
                        int MagXYCalib = getNoteInt(dataList, GpxConstant.MAG_XY_CALIB);
                        int MagZCalib = getNoteInt(dataList, GpxConstant.MAG_Z_CALIB);
                        int LowBat = getNoteInt(dataList, GpxConstant.LOW_BAT);
                        int MagInterference = getNoteInt(dataList, GpxConstant.MAG_INTERFERENCE);
                        int takePhoto = getNoteInt(dataList, GpxConstant.TAKE_PHONE);
                        int takeVideo = getNoteInt(dataList, GpxConstant.TAKE_VIDEO);

                        // parseDate returns null here when time is empty or in another layout.
                        TrackPoint tp = new TrackPoint(lat, lon, null, parseDate(time));
                        tp.setLevel(level);
                        tp.setDistance(distance);
                        tp.setSpeed(speed);
                        tp.setVelocity(velocity);
                        tp.setBatValue(batValue);
                        tp.setGpsNum(gpsNum);
                        tp.setGpsFine(getFine);
                        tp.setModeGPS(modeGPS);
                        tp.setArmed(Armed);
                        tp.setFlyMode(FlyMode);
                        tp.setRoll(roll);
                        tp.setPitch(pitch);
                        tp.setYaw(yaw);
                        tp.setPhoneheading(phoneheading);
                        tp.setAirplaneLonHome(AirplaneLonHome);
                        tp.setAirplaneLatHome(AirplaneLatHome);
                        tp.setInsCalib(InsCalib);
                        tp.setMagXYCalib(MagXYCalib);
                        tp.setMagZCalib(MagZCalib);
                        tp.setLowBat(LowBat);
                        tp.setMagInterference(MagInterference);
                        tp.setTakePhoto(takePhoto);
                        tp.setTakeVideo(takeVideo);
                        trackSegment.addTrackPoint(tp);
                    }
                }
            }
            res.addTrackSegment(trackSegment);
        } catch (IOException | ParserConfigurationException | SAXException e) {
            e.printStackTrace();
        }
        return res;
    }

    private double getNoteDouble(List<Node> dataList, String name) {
        // Returns the text of the first child whose name equals name exactly, parsed as a double.
        // With no such child the result is 0, and text that is not a number throws
        // NumberFormatException.
        Optional<Node> findFirst = dataList.stream().filter(i -> i.getNodeName().equals(name)).findFirst();
        return findFirst.isPresent() ? Double.parseDouble(findFirst.get().getTextContent()) : 0;
    }

    private float getNoteFloat(List<Node> dataList, String name) {
        // Same first-match lookup as getNoteDouble; a missing element gives 0, and integer text
        // like "7" parses to 7.0f.
        Optional<Node> findFirst = dataList.stream().filter(i -> i.getNodeName().equals(name)).findFirst();
        return findFirst.isPresent() ? Float.parseFloat(findFirst.get().getTextContent()) : 0;
    }

    private int getNoteInt(List<Node> dataList, String name) {
        // Parsed with Integer.parseInt, so text such as "3.0" or text with surrounding whitespace
        // throws rather than being rounded or trimmed.
        Optional<Node> findFirst = dataList.stream().filter(i -> i.getNodeName().equals(name)).findFirst();
        return findFirst.isPresent() ? Integer.parseInt(findFirst.get().getTextContent()) : 0;
    }

    private String getNoteString(List<Node> dataList, String name) {
        Optional<Node> findFirst = dataList.stream().filter(i -> i.getNodeName().equals(name)).findFirst();
        // A missing time element yields an empty string, which parseDate then turns into null.
        return findFirst.isPresent() ? findFirst.get().getTextContent() : "";
    }

    /**
     * 将nodeList 快捷转换为正常list
     *
     * @param nodeList 结点list
     *
     * @return node 正常list
     */
    private static List<Node> toNodeList(NodeList nodeList) {
        // NodeList has no stream support, so its items are copied into an ArrayList in their
        // original order.
        List<Node> list = new ArrayList<>();
        for (int i = 0; i < nodeList.getLength(); i++) {
            list.add(nodeList.item(i));
        }
        return list;
    }

    /**
     * Tries only the sdf1 pattern; an empty or non-matching text raises ParseException, which is
     * caught, and null is returned.
     */
    private Date parseDate(String text) {
        Date parse = null;
        try {
            //尝试第1个时间格式
            parse = sdf1.parse(text);

        } catch (ParseException e1) {
        }
        return parse;
    }
}
