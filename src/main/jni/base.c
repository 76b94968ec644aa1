/*
 * The native library "base" that NetWorkHelper loads: the AES key of the config files and the
 * server requests, and log / log1, which encrypt a request and decrypt an answer through
 * AESCrypto, so that files and server share one scheme.
 */
#include <jni.h>

static const char *AES_KEY = "q7Lm2Xv9Tc4Wb8Nz";

JNIEXPORT jstring JNICALL
Java_com_calbetor_lib_base_NetWorkHelper_nativeKey(JNIEnv *env, jclass clazz) {
    return (*env)->NewStringUTF(env, AES_KEY);
}

/* Calls AESCrypto.name(content); an exception it throws stays pending for the Java caller. */
static jstring callCrypto(JNIEnv *env, const char *name, jstring content) {
    jclass crypto = (*env)->FindClass(env, "com/calbetor/lib/base/AESCrypto");
    if (crypto == NULL) {
        return NULL;
    }
    jmethodID method = (*env)->GetStaticMethodID(env, crypto, name, "(Ljava/lang/String;)Ljava/lang/String;");
    if (method == NULL) {
        return NULL;
    }
    return (jstring) (*env)->CallStaticObjectMethod(env, crypto, method, content);
}

JNIEXPORT jstring JNICALL
Java_com_calbetor_lib_base_NetWorkHelper_log(JNIEnv *env, jclass clazz, jstring content) {
    return callCrypto(env, "encode", content);
}

JNIEXPORT jstring JNICALL
Java_com_calbetor_lib_base_NetWorkHelper_log1(JNIEnv *env, jclass clazz, jstring content) {
    return callCrypto(env, "decode", content);
}
