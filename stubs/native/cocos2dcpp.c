/* Stand-in for the game's native library libcocos2dcpp (cocos2d-x and the game's C++ code):
 * each native of JniTestHelper logs its name and values through android.util.Log, tag cocos2dcpp. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *format, ...) {
	char line[512];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, line));
}

/* Logs name, the string (or null) and, with a code, the code. */
static void logString(JNIEnv *env, const char *name, jstring value, const char *codeFormat, int code) {
	const char *text = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
	char tail[32] = "";
	if (codeFormat) snprintf(tail, sizeof tail, codeFormat, code);
	logLine(env, "%s %s%s", name, text ? text : "null", tail);
	if (text) (*env)->ReleaseStringUTFChars(env, value, text);
}

#define INT_SETTER(NAME) \
	JNIEXPORT void JNICALL Java_com_kagukeji_jni_JniTestHelper_##NAME(JNIEnv *env, jclass c, jint value) { logLine(env, #NAME " %d", value); }

INT_SETTER(setIsXsPacks)
INT_SETTER(setIsHasMoreGame)
INT_SETTER(setIsHasGameBBS)
INT_SETTER(setIsAotuPacks)
INT_SETTER(setHasRegPoint)

JNIEXPORT void JNICALL Java_com_kagukeji_jni_JniTestHelper_setSmsClearLV(JNIEnv *env, jclass c, jint lv, jint lv2) {
	logLine(env, "setSmsClearLV %d %d", lv, lv2);
}

JNIEXPORT void JNICALL Java_com_kagukeji_jni_JniTestHelper_setGameName(JNIEnv *env, jclass c, jstring name) {
	logString(env, "setGameName", name, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_kagukeji_jni_JniTestHelper_setVersionCode(JNIEnv *env, jclass c, jstring version, jint code) {
	logString(env, "setVersionCode", version, " %d", code);
}

JNIEXPORT void JNICALL Java_com_kagukeji_jni_JniTestHelper_setContactWay(JNIEnv *env, jclass c, jstring way) {
	logString(env, "setContactWay", way, NULL, 0);
}

JNIEXPORT void JNICALL Java_com_kagukeji_jni_JniTestHelper_exitApp(JNIEnv *env, jclass c) {
	logLine(env, "exitApp");
}

JNIEXPORT void JNICALL Java_com_kagukeji_jni_JniTestHelper_SucessCallBack(JNIEnv *env, jclass c, jboolean success) {
	logLine(env, "SucessCallBack %s", success ? "true" : "false");
}
