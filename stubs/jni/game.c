/*
 * Stand-in for the game's native library libgame.so (the game is not here): CallNative's three
 * natives print what the game was told, through System.out so that it shows in Java's output.
 */
#include <jni.h>

static void tell(JNIEnv *env, const char *what) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
    jobject out = (*env)->GetStaticObjectField(env, system, outField);
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, what));
}

JNIEXPORT void JNICALL Java_com_jalnoren_bbmodule_system_jni_CallNative_gamePause(JNIEnv *env, jclass cls) {
    tell(env, "[game] gamePause");
}

JNIEXPORT void JNICALL Java_com_jalnoren_bbmodule_system_jni_CallNative_gameResume(JNIEnv *env, jclass cls) {
    tell(env, "[game] gameResume");
}

JNIEXPORT void JNICALL Java_com_jalnoren_bbmodule_system_jni_CallNative_setGlobalFromOtherApp(JNIEnv *env, jclass cls) {
    tell(env, "[game] setGlobalFromOtherApp");
}
