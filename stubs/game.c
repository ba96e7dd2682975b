/*
 * Stand-in for the native game library "game", which is the game itself and not rebuilt here.
 * Each native method of org.bradero.lib.GF2Activity only logs its own name through
 * android.util.Log under the tag "game".
 */
#include <jni.h>

static void logName(JNIEnv *env, const char *name) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, name));
}

#define NATIVE(name, ...) JNIEXPORT void JNICALL Java_org_bradero_lib_GF2Activity_##name( \
		JNIEnv *env, jobject activity, ##__VA_ARGS__) { logName(env, #name); }

NATIVE(nativeSetAssetManager, jobject assetManager)
NATIVE(nativeOnCreate)
NATIVE(nativeOnFacebookLoginSuccess)
NATIVE(nativeOnFacebookLoginCancel)
NATIVE(nativeOnFacebookLoginError)
NATIVE(nativeOnFacebookShareSuccess)
