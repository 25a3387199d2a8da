/*
 * Reads and writes GPX data through the alternativevision GPXParser library. parseGPX turns an
 * input stream into a GPX object, and writeGPX serializes a GPX object to a file path. Each call
 * creates its own parser, so the methods share no state and need no call order. test reads a
 * bundled raw resource through parseGPX and prints every track point, then every standalone
 * waypoint, then the creator.
 */
package com.hy.five.util;

import android.content.Context;

import com.hy.five.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.alternativevision.gpx.GPXParser;
import org.alternativevision.gpx.beans.GPX;
import org.alternativevision.gpx.beans.Track;
import org.alternativevision.gpx.beans.Waypoint;
import org.xml.sax.SAXException;

public class GPXUtil {
	
	
	public static void test(Context context) {
		// The raw resource stream is handed straight to parseGPX; any I/O, SAX or
		// parser-configuration failure is caught below and only printed, so test never throws
		// these checked exceptions.
		InputStream  in =  context.getResources().openRawResource(R.raw.test_gpx);
		try {
			GPX gpx = parseGPX(in);
			Collection<Track> collection = gpx.getTracks();
			Iterator<Track>it = collection.iterator();
			System.out.println("waypoint:------- ");
			while(it.hasNext()){
				Track track = it.next();
				List<Waypoint> l = track.getTrackPoints();
				for(Waypoint w : l){//way point 是关键点之外， 在相邻两点之间 像轨迹线一样的点， 必将是 个密集
					System.out.println("waypoint track :" + w.getLatitude() +" "+w.getLongitude());
				}
			}
			
			System.out.println("waypoint:------- ");
			Collection<Waypoint> wpp = gpx.getWaypoints();
			for(Waypoint w : wpp){
				// Standalone waypoints go to the error stream, unlike the track points above.
				System.err.println("waypoint:" + w.getLatitude() +" "+w.getLongitude());
			}
			
			System.out.println("waypoint getCreator------- " + gpx.getCreator());//获取轨迹创建者昵称
			
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		
	}
	/**
 * Parses a datasource returning a gpx object 
     * @param in -inputStream 
     * @return The GPX object 
     * @throws IOException 
     * @throws SAXException 
     * @throws ParserConfigurationException
     */
	public static GPX parseGPX (InputStream in) throws IOException,SAXException, ParserConfigurationException {
		GPXParser p = new GPXParser();
		GPX parsedData = p.parseGPX(in);
		return parsedData; 
	}
	/**
	 * Writes a gpx object to a file 
	 * @param gpx
	 * @param path
	 * @throws IOException
	 * @throws TransformerException
	 * @throws ParserConfigurationException
	 */
	public static void writeGPX(GPX gpx, String path)throws IOException, TransformerException,ParserConfigurationException {
	    GPXParser p = new GPXParser();
	    // FileOutputStream creates the file at path, or truncates an existing one, before anything
	    // is written.
	    FileOutputStream out = new FileOutputStream(path);
	    p.writeGPX(gpx,out);
	    out.close();
	} 
}
