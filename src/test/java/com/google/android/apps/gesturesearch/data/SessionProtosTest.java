/*
 * Round-trips a fully populated Session message through protobuf's length-delimited stream format,
 * including its nested device, index size, history size, touch and result messages. A second test
 * checks that a required field is enforced when the message is built. The test needs no Android
 * runtime and runs under plain JUnit.
 */
package com.google.android.apps.gesturesearch.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.apps.gesturesearch.data.SessionProtos.Session;
import com.google.protobuf.UninitializedMessageException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class SessionProtosTest {

  @Test
  public void sessionWrittenDelimitedReadsBackEveryField() throws Exception {
    // Most fields get distinct values, so a field read back under the wrong tag would show up as a
    // mismatch.
    Session.Builder session = Session.newBuilder().setVersion(3).setTimestamp(1234567890123L)
        .setEmbeded(false).setSelected(true).setSelectedTarget(2).setSelectedType(1).setEnd(4500)
        .setMenu(1).setLanguage("English").setId("install-1").setTimeSensitive(true);
    session.setDevice(Session.Device.newBuilder().setManufacturer("maker").setModel("model")
        .setProduct("product").setDisplay("display").setSdk(35).setWidth(480).setHeight(800)
        .setXdpi(160f).setYdpi(161f).setOverlayHeight(700));
    session.setIndexSize(Session.IndexSize.newBuilder().setAppSize(10).setSettingSize(5)
        .setContactSize(4).setBookmarkSize(3).setMusicSize(2));
    session.setHistorySize(Session.HistorySize.newBuilder().setModelSize(20)
        .setUniqueItemSize(6).setHistoryStart(100L).setHistoryEnd(200L).setHistorySize(7));
    Session.Touch.Builder touch = Session.Touch.newBuilder();
    session.addTouches(touch.setDown(10).setUp(90).setAction(1).setDistance(55.5f)
        .setDirection(-1).build());
    // clear() resets the reused builder, so the second touch carries no distance or direction from
    // the first.
    session.addTouches(touch.clear().setDown(200).setUp(260).setAction(0).build());
    Session.Result.Builder result = Session.Result.newBuilder();
    session.addResults(result.setCount(3).setGestures(2).setTime(300).setHistoryShown(1)
        .setRecentTarget(-1).setGenericTarget(1).setHistoryTarget(0)
        .addAllGenericScores(Arrays.asList(.5f, .25f)).addAllHistoryScores(Arrays.asList(.9f))
        .build());
    Session written = session.build();

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Writing the same message twice checks that each delimited read consumes exactly one length
    // prefix and body, leaving the stream at the start of the next message.
    written.writeDelimitedTo(bytes);
    written.writeDelimitedTo(bytes);
    ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());
    Session read = Session.parseDelimitedFrom(in);
    // Byte equality of the second message shows the boundary between the two messages was
    // respected.
    assertEquals(written.toByteString(), Session.parseDelimitedFrom(in).toByteString());

    assertEquals(3, read.getVersion());
    assertEquals(1234567890123L, read.getTimestamp());
    // hasEmbeded is true even though the value is false, because the field was set explicitly and
    // its presence is kept on the wire.
    assertTrue(read.hasEmbeded());
    assertFalse(read.getEmbeded());
    assertTrue(read.getSelected());
    assertEquals(2, read.getSelectedTarget());
    assertEquals(1, read.getSelectedType());
    assertEquals(4500, read.getEnd());
    assertEquals(1, read.getMenu());
    assertEquals("English", read.getLanguage());
    assertEquals("install-1", read.getId());
    assertTrue(read.getTimeSensitive());
    assertEquals("maker", read.getDevice().getManufacturer());
    assertEquals(161f, read.getDevice().getYdpi(), 0);
    assertEquals(700, read.getDevice().getOverlayHeight());
    assertEquals(4, read.getIndexSize().getContactSize());
    assertEquals(2, read.getIndexSize().getMusicSize());
    assertEquals(200L, read.getHistorySize().getHistoryEnd());
    assertEquals(7, read.getHistorySize().getHistorySize());
    assertEquals(2, read.getTouchesCount());
    assertEquals(55.5f, read.getTouches(0).getDistance(), 0);
    assertEquals(-1, read.getTouches(0).getDirection());
    assertEquals(200, read.getTouches(1).getDown());
    assertEquals(1, read.getResultsCount());
    assertEquals(Arrays.asList(.5f, .25f), read.getResults(0).getGenericScoresList());
    assertEquals(0, read.getResults(0).getHistoryTarget());
    // Equal serialized sizes confirm that the round trip neither dropped nor added any field.
    assertEquals(written.getSerializedSize(), read.getSerializedSize());
  }

  /**
   * Building without a timestamp throws, so timestamp is a required field of Session. Only version
   * is set here.
   */
  @Test(expected = UninitializedMessageException.class)
  public void sessionWithoutTimestampIsRefused() {
    Session.newBuilder().setVersion(3).build();
  }
}
