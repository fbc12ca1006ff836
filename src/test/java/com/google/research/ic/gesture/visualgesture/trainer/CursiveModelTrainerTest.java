package com.google.research.ic.gesture.visualgesture.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.research.ic.gesture.GestureFiles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class CursiveModelTrainerTest {

  @Test
  public void trainsOnLettersAndWordsAndWritesEachPassModel() throws Exception {
    File data = Files.createTempDirectory("trainer").toFile();
    new File(data, "letters").mkdir();
    new File(data, "words").mkdir();
    GestureFiles draw = new GestureFiles();
    GestureFiles.write(new File(data, "letters/a.lib"), draw.samples(10, "l", "o", "c", "v"));
    GestureFiles.write(new File(data, "words/a.lib"), draw.samples(5, "lo", "col", "vol"));

    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      CursiveModelTrainer.main(new String[] {data.getPath()});
    } finally {
      System.setOut(out);
    }

    for (int pass = 0; pass < 6; pass++) {
      assertTrue(new File(data, "english_svm_" + pass).length() > 0);
    }
    // The last pass's accuracies.
    assertEquals(1f, last("Letters", printed.toString()), .01f);
    assertTrue(last("Words", printed.toString()) >= .6f);
  }

  private static float last(String name, String printed) {
    Matcher m = Pattern.compile(name + ": ([0-9.NaN]+)").matcher(printed);
    float value = Float.NaN;
    while (m.find()) {
      value = Float.parseFloat(m.group(1));
    }
    return value;
  }
}
