/*
 * Stand-in for the Android host's tun device, which Robolectric lacks (used by stubs/test/stubs/host/
 * ShadowVpnServiceBuilder): a connected pair of local datagram sockets, one end for the VPN app, the other for the
 * "system"; plus plain read (at most 10 s)/write/close on such a descriptor so a test can act as the system's side.
 */
#include <jni.h>
#include <poll.h>
#include <sys/socket.h>
#include <unistd.h>

#define FN(name) Java_stubs_host_ShadowVpnServiceBuilder_##name

JNIEXPORT jboolean JNICALL FN(socketPair)(JNIEnv *env, jclass cls, jintArray out) {
    int fds[2];
    if (socketpair(AF_UNIX, SOCK_DGRAM, 0, fds) != 0) return JNI_FALSE;
    jint v[2] = {fds[0], fds[1]};
    (*env)->SetIntArrayRegion(env, out, 0, 2, v);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL FN(write)(JNIEnv *env, jclass cls, jint fd, jbyteArray data) {
    jsize n = (*env)->GetArrayLength(env, data);
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    ssize_t r = write(fd, b, (size_t)n);
    (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    return (jint)r;
}

JNIEXPORT jint JNICALL FN(read)(JNIEnv *env, jclass cls, jint fd, jbyteArray data) {
    struct pollfd p = {fd, POLLIN, 0};
    if (poll(&p, 1, 10000) != 1) return -1; /* nothing came within 10 s: a test never waits forever */
    jsize n = (*env)->GetArrayLength(env, data);
    jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
    ssize_t r = read(fd, b, (size_t)n);
    (*env)->ReleaseByteArrayElements(env, data, b, 0);
    return (jint)r;
}

JNIEXPORT void JNICALL FN(close)(JNIEnv *env, jclass cls, jint fd) { close(fd); }
