/*
 * Stand-in for the gpx-parser library (org.alternativevision.gpx), which is not served: reads and
 * writes GPX 1.1 (creator, wpt, trk/trkseg/trkpt latitude and longitude) with the platform's DOM
 * parser and XML transformer.
 */
package org.alternativevision.gpx;

import org.alternativevision.gpx.beans.GPX;
import org.alternativevision.gpx.beans.Track;
import org.alternativevision.gpx.beans.Waypoint;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class GPXParser {
    private static final String NS = "http://www.topografix.com/GPX/1/1";

    public GPX parseGPX(InputStream in) throws IOException, SAXException, ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        GPX gpx = new GPX();
        gpx.setCreator(root.getAttribute("creator"));
        readPoints(root.getElementsByTagNameNS("*", "wpt"), gpx.getWaypoints());
        NodeList trks = root.getElementsByTagNameNS("*", "trk");
        for (int i = 0; i < trks.getLength(); i++) {
            Track track = new Track();
            readPoints(((Element) trks.item(i)).getElementsByTagNameNS("*", "trkpt"), track.getTrackPoints());
            gpx.getTracks().add(track);
        }
        return gpx;
    }

    private void readPoints(NodeList nodes, List<Waypoint> out) {
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            Waypoint w = new Waypoint();
            // Only lat and lon are read, where the library's parser also fills the other point
            // fields such as elevation, time and name.
            w.setLatitude(Double.valueOf(e.getAttribute("lat")));
            w.setLongitude(Double.valueOf(e.getAttribute("lon")));
            out.add(w);
        }
    }

    public void writeGPX(GPX gpx, OutputStream out) throws ParserConfigurationException, TransformerException {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = doc.createElementNS(NS, "gpx");
        root.setAttribute("version", "1.1");
        if (gpx.getCreator() != null) root.setAttribute("creator", gpx.getCreator());
        doc.appendChild(root);
        writePoints(doc, root, "wpt", gpx.getWaypoints());
        for (Track track : gpx.getTracks()) {
            Element trk = doc.createElementNS(NS, "trk");
            Element seg = doc.createElementNS(NS, "trkseg");
            trk.appendChild(seg);
            root.appendChild(trk);
            writePoints(doc, seg, "trkpt", track.getTrackPoints());
        }
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
    }

    private void writePoints(Document doc, Element parent, String name, List<Waypoint> points) {
        for (Waypoint w : points) {
            Element e = doc.createElementNS(NS, name);
            // Only lat and lon are written, where the library also writes the other point fields
            // it holds.
            e.setAttribute("lat", String.valueOf(w.getLatitude()));
            e.setAttribute("lon", String.valueOf(w.getLongitude()));
            parent.appendChild(e);
        }
    }
}
