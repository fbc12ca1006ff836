/* Stand-in for the C++ runtime library that the app loads before the handwriting recognizer.
 * The stand-in recognizer (hwr.c) needs nothing from it: it is empty. */
