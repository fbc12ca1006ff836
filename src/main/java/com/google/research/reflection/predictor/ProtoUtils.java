package com.google.research.reflection.predictor;

import com.google.research.reflection.util.EventStreamProto;

import java.util.Calendar;
import java.util.TimeZone;

public class ProtoUtils {

  /**
   * Similar to createObservationFrom function, but no special processing for the /vnd and /com.apple event names.
   * @param evt the proto observation
   * @return the Java observation
   */
  public static Observation createClientSpecificObservation(EventStreamProto.Event evt) {
    Observation obs = new Observation();
    // TimeZone.getTimeZone falls back to GMT for an unknown zone id.
    Calendar time = Calendar.getInstance(TimeZone.getTimeZone(evt.getTimeZone()));
    time.setTimeInMillis(evt.getTime());
    obs.setTime(time);
    
    //Remove the leading package segment
    String domain[] = evt.getEvent().split("/");
    boolean first = true;
    StringBuilder builder = new StringBuilder();
    // Empty segments from leading or doubled slashes are skipped. For example, "/pkg//a/b" becomes
    // "/a/b", and a name with a single segment becomes "".
    for (int i = 0; i < domain.length; i++) {
      if (domain[i].trim().length() > 0){
        if (first) {
          first = false;
        } else {
          builder.append("/");
          builder.append(domain[i]);
        }
      }
    }
    String eventName = builder.toString();
    obs.setEventName(eventName);
    obs.setPackageName(evt.getPackageName());
    obs.setAppName(evt.getAppName());

    // The packaged event name is same as event name
    String packagedname = eventName;
    obs.setPackagedEventName(packagedname);

    obs.setparticipantId(evt.getDeviceId());
    obs.setLatitude(evt.getLatitude());
    obs.setLongitude(evt.getLongitude());
    obs.setDuration(evt.getDuration());
    obs.setGenre(evt.getGenre());
    obs.setPrice(evt.getPrice());
    obs.setIsHomeScreen(evt.getHomeScreen());
    obs.setIsSystemEvent(evt.getSystemEvent());
    obs.setIsDebugMessage(evt.getDebugEvent());
    obs.setSsid(evt.getSsid());
    obs.setBssid(evt.getBssid()); 
    obs.setTowerid(evt.getTowerId());
    obs.setGeoid(evt.getGeoId());

    return obs;
  }
  
  public static Observation createObservationFrom (EventStreamProto.Event evt) {
    Observation obs = new Observation();
    Calendar time = Calendar.getInstance(TimeZone.getTimeZone(evt.getTimeZone()));
    time.setTimeInMillis(evt.getTime());
    obs.setTime(time);

    // For call events the trailing direction is moved in front of the segment after the package,
    // e.g. /pkg/x/incoming -> /pkg/incoming/x. iPhone phone events are treated as calls too.

    String eventname = evt.getEvent();
    boolean iscallevent = false;
    // With only two slashes the direction follows the package, and the name stays as it is.
    // Segments between the third slash and the direction are dropped: "/p/x/y/incoming" becomes
    // "/p/incoming/x".
    if (eventname.endsWith("incoming")) {
      int second_slash_idx = eventname.indexOf("/", 1);
      int third_slash_idx = eventname.indexOf("/", second_slash_idx + 1);
      eventname = eventname.substring(0, second_slash_idx + 1)
          + "incoming"
          + eventname.substring(second_slash_idx, Math.max(second_slash_idx, third_slash_idx));
      iscallevent = true;
    } else if (eventname.endsWith("outgoing")) {
      int second_slash_idx = eventname.indexOf("/", 1);
      int third_slash_idx = eventname.indexOf("/", second_slash_idx + 1);
      eventname = eventname.substring(0, second_slash_idx + 1)
          + "outgoing"
          + eventname.substring(second_slash_idx, Math.max(second_slash_idx, third_slash_idx));
      iscallevent = true;
    } else if (eventname.startsWith("/com.apple.mobilephone/")) {
      iscallevent = true;
    }

    obs.setEventName(eventname);
    obs.setPackageName(evt.getPackageName());
    obs.setAppName(evt.getAppName());

    // The packaged event name is built from the package name followed by
    // the part of the event name from the second slash up to the third one
    // (or the rest of it for call events).
    // e.g., /com.facebook.katana/facewebmodal/f133851172 becomes
    // /com.facebook.katana/facewebmodal
    String packagedname = "/" + obs.getPackageName().toLowerCase();
    int second_slash_idx = eventname.indexOf("/", 1);
    // Without a second slash, the packaged name is just "/" plus the package name.
    if (second_slash_idx != -1) {
    if (iscallevent) {
        // For example, package "com.Pkg" and "/com.Pkg/incoming/x" give "/com.pkg/incoming/x".
        packagedname = packagedname + eventname.substring(second_slash_idx);
      } else {
        int third_slash_idx = eventname.indexOf("/", second_slash_idx + 1);
        if (third_slash_idx == -1) {
          third_slash_idx = eventname.length();
        }
        packagedname = packagedname
            + eventname.substring(second_slash_idx, third_slash_idx);
      }
    }
    obs.setPackagedEventName(packagedname);

    obs.setparticipantId(evt.getDeviceId());
    obs.setLatitude(evt.getLatitude());
    obs.setLongitude(evt.getLongitude());
    obs.setDuration(evt.getDuration());
    obs.setGenre(evt.getGenre());
    obs.setPrice(evt.getPrice());
    obs.setIsHomeScreen(evt.getHomeScreen());
    obs.setIsSystemEvent(evt.getSystemEvent());
    obs.setIsDebugMessage(evt.getDebugEvent());
    
    obs.setSsid(evt.getSsid());
    obs.setBssid(evt.getBssid());
    obs.setTowerid(evt.getTowerId());
    obs.setGeoid(evt.getGeoId());
    
    return obs;
  }
}
