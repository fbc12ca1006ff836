/*
 * Stand-in for the native handwriting recognizer (libhwr) that SingleCharRecognizerJNI calls.
 * A plain template matcher, not the real recognition engine: the model holds one template a
 * character, as text lines "c:x,y x,y ...;x,y ..." (strokes separated by ';', points in a 0-100
 * box, '#' starts a comment). The ink (all strokes, in drawing order) and each template are
 * resampled to the same number of points and scaled into a unit box; a character's probability
 * falls with the mean distance between the two.
 */
#include <jni.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include <unistd.h>

#define SAMPLES 32
#define SIGMA 0.12f

typedef struct {
  char label[8];
  float points[SAMPLES * 2];
} Template;

typedef struct {
  int count;
  int numResults;
  Template *templates;
  char logPath[256];
} Model;

/* Resamples a polyline of n points (x,y interleaved) to SAMPLES points evenly spaced along it,
 * then moves the centre of its box to 0,0 and scales its longer side to 1. */
static void normalize(const float *in, int n, float *out) {
  float length = 0;
  for (int i = 1; i < n; i++) {
    length += hypotf(in[i * 2] - in[i * 2 - 2], in[i * 2 + 1] - in[i * 2 - 1]);
  }
  float step = length / (SAMPLES - 1);
  int k = 0;
  out[k++] = in[0];
  out[k++] = in[1];
  float lastX = in[0], lastY = in[1], walked = 0;
  int i = 1;
  while (i < n && k < SAMPLES * 2 && step > 0) {
    float d = hypotf(in[i * 2] - lastX, in[i * 2 + 1] - lastY);
    if (walked + d >= step) {
      float r = (step - walked) / d;
      lastX += r * (in[i * 2] - lastX);
      lastY += r * (in[i * 2 + 1] - lastY);
      out[k++] = lastX;
      out[k++] = lastY;
      walked = 0;
    } else {
      walked += d;
      lastX = in[i * 2];
      lastY = in[i * 2 + 1];
      i++;
    }
  }
  while (k < SAMPLES * 2) {
    out[k++] = in[n * 2 - 2];
    out[k++] = in[n * 2 - 1];
  }
  float minX = out[0], maxX = out[0], minY = out[1], maxY = out[1];
  for (int j = 0; j < SAMPLES; j++) {
    minX = fminf(minX, out[j * 2]);
    maxX = fmaxf(maxX, out[j * 2]);
    minY = fminf(minY, out[j * 2 + 1]);
    maxY = fmaxf(maxY, out[j * 2 + 1]);
  }
  float size = fmaxf(maxX - minX, maxY - minY);
  if (size <= 0) size = 1;
  float cx = (minX + maxX) / 2, cy = (minY + maxY) / 2;
  for (int j = 0; j < SAMPLES; j++) {
    out[j * 2] = (out[j * 2] - cx) / size;
    out[j * 2 + 1] = (out[j * 2 + 1] - cy) / size;
  }
}

static float distance(const float *a, const float *b) {
  float sum = 0;
  for (int j = 0; j < SAMPLES; j++) {
    sum += hypotf(a[j * 2] - b[j * 2], a[j * 2 + 1] - b[j * 2 + 1]);
  }
  return sum / SAMPLES;
}

static Model *parseModel(const char *text, int length, int numResults) {
  Model *model = calloc(1, sizeof(Model));
  model->numResults = numResults;
  float *points = malloc(sizeof(float) * 2 * 4096);
  const char *end = text + length;
  const char *line = text;
  while (line < end) {
    const char *eol = memchr(line, '\n', end - line);
    if (eol == NULL) eol = end;
    const char *colon = memchr(line, ':', eol - line);
    if (line[0] != '#' && colon != NULL && colon > line && colon - line < 8) {
      int n = 0;
      const char *p = colon + 1;
      while (p < eol && n < 4096) {
        char *next;
        float x = strtof(p, &next);
        if (next == p) { p++; continue; }
        if (*next != ',') break;
        float y = strtof(next + 1, &next);
        points[n * 2] = x;
        points[n * 2 + 1] = y;
        n++;
        p = next;
      }
      if (n > 0) {
        model->templates = realloc(model->templates, sizeof(Template) * (model->count + 1));
        Template *t = &model->templates[model->count++];
        memset(t->label, 0, sizeof(t->label));
        memcpy(t->label, line, colon - line);
        normalize(points, n, t->points);
      }
    }
    line = eol + 1;
  }
  free(points);
  return model;
}

/* Joins the strokes of the ink (per point x, y, t, p) into one polyline. */
static float *inkPoints(JNIEnv *env, jobjectArray data, int *count) {
  int strokes = (*env)->GetArrayLength(env, data);
  int total = 0;
  for (int s = 0; s < strokes; s++) {
    jobjectArray stroke = (*env)->GetObjectArrayElement(env, data, s);
    total += (*env)->GetArrayLength(env, stroke);
    (*env)->DeleteLocalRef(env, stroke);
  }
  float *points = malloc(sizeof(float) * 2 * (total > 0 ? total : 1));
  int n = 0;
  for (int s = 0; s < strokes; s++) {
    jobjectArray stroke = (*env)->GetObjectArrayElement(env, data, s);
    int size = (*env)->GetArrayLength(env, stroke);
    for (int i = 0; i < size; i++) {
      jfloatArray point = (*env)->GetObjectArrayElement(env, stroke, i);
      jfloat xy[2];
      (*env)->GetFloatArrayRegion(env, point, 0, 2, xy);
      points[n * 2] = xy[0];
      points[n * 2 + 1] = xy[1];
      n++;
      (*env)->DeleteLocalRef(env, point);
    }
    (*env)->DeleteLocalRef(env, stroke);
  }
  *count = n;
  return points;
}

static Template *findTemplate(Model *model, const char *label) {
  for (int i = 0; i < model->count; i++) {
    if (strcmp(model->templates[i].label, label) == 0) return &model->templates[i];
  }
  /* An upper-case letter is matched by its lower-case template. */
  if (strlen(label) == 1 && isupper((unsigned char) label[0])) {
    char lower[2] = { (char) tolower((unsigned char) label[0]), 0 };
    return findTemplate(model, lower);
  }
  return NULL;
}

static float likelihood(float d) {
  return expf(-(d / SIGMA) * (d / SIGMA));
}

static void logLine(Model *model, const char *what, const char *label, float score) {
  if (model->logPath[0] == 0) return;
  char path[300];
  snprintf(path, sizeof(path), "%s/hwr.log", model->logPath);
  FILE *f = fopen(path, "a");
  if (f != NULL) {
    fprintf(f, "%s %s %f\n", what, label, score);
    fclose(f);
  }
}

static jlong initFromBytes(const char *bytes, int length, int numResults) {
  return (jlong) (intptr_t) parseModel(bytes, length, numResults);
}

JNIEXPORT jlong JNICALL
Java_com_google_android_libraries_handwriting_classifiers_SingleCharRecognizerJNI_initJNI(
    JNIEnv *env, jobject self, jbyteArray inkreader, jbyteArray modelData, jint numResults) {
  int length = (*env)->GetArrayLength(env, modelData);
  jbyte *bytes = (*env)->GetByteArrayElements(env, modelData, NULL);
  jlong handle = initFromBytes((const char *) bytes, length, numResults);
  (*env)->ReleaseByteArrayElements(env, modelData, bytes, JNI_ABORT);
  return handle;
}

static jlong initFromFile(FILE *f, long offset, long length) {
  if (f == NULL) return 0;
  if (length <= 0) {
    fseek(f, 0, SEEK_END);
    length = ftell(f) - offset;
  }
  fseek(f, offset, SEEK_SET);
  char *bytes = malloc(length > 0 ? length : 1);
  long read = fread(bytes, 1, length, f);
  jlong handle = initFromBytes(bytes, (int) read, 0);
  free(bytes);
  return handle;
}

JNIEXPORT jlong JNICALL
Java_com_google_android_libraries_handwriting_classifiers_SingleCharRecognizerJNI_initJNIFromFile(
    JNIEnv *env, jobject self, jstring file) {
  const char *name = (*env)->GetStringUTFChars(env, file, NULL);
  FILE *f = fopen(name, "rb");
  (*env)->ReleaseStringUTFChars(env, file, name);
  jlong handle = initFromFile(f, 0, 0);
  if (f != NULL) fclose(f);
  return handle;
}

JNIEXPORT jlong JNICALL
Java_com_google_android_libraries_handwriting_classifiers_SingleCharRecognizerJNI_initJNIFromFD(
    JNIEnv *env, jobject self, jobject fd, jlong offset, jlong length) {
  if (fd == NULL) return 0;
  jclass cls = (*env)->GetObjectClass(env, fd);
  jfieldID field = (*env)->GetFieldID(env, cls, "descriptor", "I");
  FILE *f = fdopen(dup((*env)->GetIntField(env, fd, field)), "rb");
  jlong handle = initFromFile(f, (long) offset, (long) length);
  if (f != NULL) fclose(f);
  return handle;
}

JNIEXPORT void JNICALL
Java_com_google_android_libraries_handwriting_classifiers_SingleCharRecognizerJNI_deinitJNI(
    JNIEnv *env, jobject self, jlong storage) {
  Model *model = (Model *) (intptr_t) storage;
  if (model != NULL) {
    free(model->templates);
    free(model);
  }
}

JNIEXPORT jobjectArray JNICALL
Java_com_google_android_libraries_handwriting_classifiers_SingleCharRecognizerJNI_supportedClassesJNI(
    JNIEnv *env, jobject self, jlong storage) {
  Model *model = (Model *) (intptr_t) storage;
  jclass stringClass = (*env)->FindClass(env, "java/lang/String");
  jobjectArray result = (*env)->NewObjectArray(env, model->count, stringClass, NULL);
  for (int i = 0; i < model->count; i++) {
    jstring label = (*env)->NewStringUTF(env, model->templates[i].label);
    (*env)->SetObjectArrayElement(env, result, i, label);
    (*env)->DeleteLocalRef(env, label);
  }
  return result;
}

JNIEXPORT void JNICALL
Java_com_google_android_libraries_handwriting_classifiers_SingleCharRecognizerJNI_gestureSearchJNI(
    JNIEnv *env, jobject self, jlong storage, jobjectArray data, jint width, jint height,
    jobjectArray candidates, jfloatArray scores, jboolean returnProbabilities) {
  Model *model = (Model *) (intptr_t) storage;
  int n;
  float *points = inkPoints(env, data, &n);
  int count = (*env)->GetArrayLength(env, candidates);
  float *out = calloc(count > 0 ? count : 1, sizeof(float));
  if (n > 0) {
    float ink[SAMPLES * 2];
    normalize(points, n, ink);
    /* The probabilities share one total over the templates, each counted once. */
    float total = 0;
    for (int i = 0; i < model->count; i++) {
      total += likelihood(distance(ink, model->templates[i].points));
    }
    for (int i = 0; i < count; i++) {
      jstring candidate = (*env)->GetObjectArrayElement(env, candidates, i);
      const char *label = (*env)->GetStringUTFChars(env, candidate, NULL);
      Template *t = findTemplate(model, label);
      if (t != NULL) {
        float d = distance(ink, t->points);
        out[i] = returnProbabilities ? -(total > 0 ? likelihood(d) / total : 0) : d;
        logLine(model, "search", label, out[i]);
      } else {
        out[i] = returnProbabilities ? 0 : 1e9f;
      }
      (*env)->ReleaseStringUTFChars(env, candidate, label);
      (*env)->DeleteLocalRef(env, candidate);
    }
  }
  (*env)->SetFloatArrayRegion(env, scores, 0, count, out);
  free(out);
  free(points);
}

JNIEXPORT jobjectArray JNICALL
Java_com_google_android_libraries_handwriting_classifiers_SingleCharRecognizerJNI_recognizeJNI(
    JNIEnv *env, jobject self, jlong storage, jobjectArray data, jint width, jint height,
    jfloatArray scores) {
  Model *model = (Model *) (intptr_t) storage;
  int n;
  float *points = inkPoints(env, data, &n);
  int wanted = (*env)->GetArrayLength(env, scores);
  if (model->numResults > 0 && model->numResults < wanted) wanted = model->numResults;
  if (wanted > model->count) wanted = model->count;
  if (n == 0) wanted = 0;
  float *p = calloc(model->count > 0 ? model->count : 1, sizeof(float));
  float total = 0;
  if (n > 0) {
    float ink[SAMPLES * 2];
    normalize(points, n, ink);
    for (int i = 0; i < model->count; i++) {
      p[i] = likelihood(distance(ink, model->templates[i].points));
      total += p[i];
    }
  }
  jclass stringClass = (*env)->FindClass(env, "java/lang/String");
  jobjectArray result = (*env)->NewObjectArray(env, wanted, stringClass, NULL);
  float *best = calloc(wanted > 0 ? wanted : 1, sizeof(float));
  /* Picks the best remaining class each round. */
  for (int k = 0; k < wanted; k++) {
    int top = -1;
    for (int i = 0; i < model->count; i++) {
      if (p[i] >= 0 && (top < 0 || p[i] > p[top])) top = i;
    }
    best[k] = total > 0 ? p[top] / total : 0;
    p[top] = -1;
    jstring label = (*env)->NewStringUTF(env, model->templates[top].label);
    (*env)->SetObjectArrayElement(env, result, k, label);
    (*env)->DeleteLocalRef(env, label);
    logLine(model, "recognize", model->templates[top].label, best[k]);
  }
  (*env)->SetFloatArrayRegion(env, scores, 0, wanted, best);
  free(best);
  free(p);
  free(points);
  return result;
}

JNIEXPORT void JNICALL
Java_com_google_android_libraries_handwriting_classifiers_SingleCharRecognizerJNI_enableJniLogging(
    JNIEnv *env, jobject self, jlong storage, jstring path) {
  Model *model = (Model *) (intptr_t) storage;
  const char *folder = (*env)->GetStringUTFChars(env, path, NULL);
  snprintf(model->logPath, sizeof(model->logPath), "%s", folder);
  (*env)->ReleaseStringUTFChars(env, path, folder);
}

JNIEXPORT void JNICALL
Java_com_google_android_libraries_handwriting_classifiers_SingleCharRecognizerJNI_disableJniLogging(
    JNIEnv *env, jobject self, jlong storage) {
  ((Model *) (intptr_t) storage)->logPath[0] = 0;
}
