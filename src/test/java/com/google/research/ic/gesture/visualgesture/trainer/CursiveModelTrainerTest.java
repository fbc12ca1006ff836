/*
 * Runs the trainer's main end to end on generated gesture files in a temporary folder with
 * "letters" and "words" subfolders, capturing standard output. It then checks the model saved by
 * each pass and the accuracies printed for the last pass, tests a saved model on its own, and
 * expects testing a model file that does not exist to throw UncheckedIOException. last pulls the
 * final accuracy printed under a given name.
 */
package com.google.research.ic.gesture.visualgesture.trainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.research.ic.gesture.GestureFiles;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UncheckedIOException;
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
    // Ten samples of each letter and five of each word. The words use only the letters "l", "o",
    // "c" and "v".
    GestureFiles.write(new File(data, "letters/a.lib"), draw.samples(10, "l", "o", "c", "v"));
    GestureFiles.write(new File(data, "words/a.lib"), draw.samples(5, "lo", "col", "vol"));

    // The real standard output is kept so the finally block can restore it even if training
    // throws.
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    ByteArrayOutputStream tested = new ByteArrayOutputStream();
    CursiveModelTrainer tester = new CursiveModelTrainer(true);
    DataLoader letters = new DataLoader();
    try {
      // Autoflush makes every printed line reach the buffer before it is parsed.
      System.setOut(new PrintStream(printed, true));
      CursiveModelTrainer.main(new String[] {data.getPath()});
      // A saved model tested on its own; a file where a folder belongs loads nothing.
      System.setOut(new PrintStream(tested, true));
      letters.loadDirectory(new File(data, "letters/a.lib").getPath(), true, 0);
      // Only this folder load adds instances; the file path loaded just before adds none.
      letters.loadDirectory(new File(data, "letters").getPath(), true, 0);
      tester.testModel(letters.getInstances(), new File(data, "english_svm_5").getPath());
    } finally {
      System.setOut(out);
    }

    // Six passes, numbered 0 to 5, each write a non-empty model named english_svm_ followed by the
    // pass number.
    for (int pass = 0; pass < 6; pass++) {
      assertTrue(new File(data, "english_svm_" + pass).length() > 0);
    }
    // The last pass's accuracies.
    assertEquals(1f, last("Letters", printed.toString()), .01f);
    // Words only need an accuracy of at least 0.6.
    assertTrue(last("Words", printed.toString()) >= .6f);
    assertEquals(1f, last("Letters", tested.toString()), .01f);
    try {
      // No pass 9 exists, so its model file is missing.
      tester.testModel(letters.getInstances(), new File(data, "english_svm_9").getPath());
      fail("A missing model is tested");
    } catch (UncheckedIOException expected) {
    }
  }

  private static float last(String name, String printed) {
    // The character class takes digits, dots and the letters of "NaN", so a printed NaN also
    // parses.
    Matcher m = Pattern.compile(name + ": ([0-9.NaN]+)").matcher(printed);
    float value = Float.NaN;
    // Each later match overwrites the earlier one, keeping the last printed value. NaN stays when
    // nothing matches, which fails assertEquals.
    while (m.find()) {
      value = Float.parseFloat(m.group(1));
    }
    return value;
  }
}
