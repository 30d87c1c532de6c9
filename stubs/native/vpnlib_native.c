/*
 * Stand-in for libvpnlib_native, the app's native tunnel library (class alravio.free.vpn.proxy.base.vpn.VPNNative),
 * whose code is not here. It exports exactly the JNI functions VPNNative declares. A tunnel connects over TCP to
 * the server address and port it was created with (the socket is first handed to onSocketProtectCallback), then
 * relays bytes between the tun descriptor and that connection, counting them for upLoadLen/downLoadLen. Errors go
 * to onErrorCallback with the codes VPNNative maps: 3 (any code but 1, 2, 9) when the server cannot be reached,
 * 1 when an established connection breaks. The firewall rules are kept per tunnel and logged; no packet is parsed.
 * create returns 1 (a failure code, 0..10) for an address or port it cannot use.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <errno.h>
#include <fcntl.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

#define FN(name) Java_alravio_free_vpn_proxy_base_vpn_VPNNative_##name
#define ERR_UNREACHABLE 3
#define ERR_BROKEN 1

typedef struct {
    struct sockaddr_in server;
    int type, sock, running, closed, rules;
    jlong token;
} tunnel;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static volatile long long up_total, down_total;

static void call(JNIEnv *env, jobject thiz, const char *name, const char *sig, jlong h, jint code, const char *log) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (m == NULL) { (*env)->ExceptionClear(env); return; }
    if (log) (*env)->CallStaticVoidMethod(env, cls, m, h, (*env)->NewStringUTF(env, log));
    else (*env)->CallStaticVoidMethod(env, cls, m, h, code);
    if ((*env)->ExceptionCheck(env)) { (*env)->ExceptionDescribe(env); (*env)->ExceptionClear(env); }
}

static void logf_(JNIEnv *env, jobject thiz, jlong h, const char *msg) {
    call(env, thiz, "onLogCallback", "(JLjava/lang/String;)V", h, 0, msg);
}

static int parse(JNIEnv *env, jstring addr, jint port, struct sockaddr_in *sa) {
    if (addr == NULL || port <= 0 || port > 65535) return 0;
    const char *s = (*env)->GetStringUTFChars(env, addr, NULL);
    memset(sa, 0, sizeof *sa);
    sa->sin_family = AF_INET;
    sa->sin_port = htons((uint16_t)port);
    int ok = inet_pton(AF_INET, s, &sa->sin_addr) == 1;
    (*env)->ReleaseStringUTFChars(env, addr, s);
    return ok;
}

/* A TCP connection to sa, protected from the tunnel first; -1 when it cannot be made within timeout_ms. */
static int open_protected(JNIEnv *env, jobject thiz, jlong h, struct sockaddr_in *sa, int timeout_ms, struct timeval *start) {
    int s = socket(AF_INET, SOCK_STREAM, 0);
    if (s < 0) return -1;
    call(env, thiz, "onSocketProtectCallback", "(JI)V", h, s, NULL);
    if (start) gettimeofday(start, NULL);
    fcntl(s, F_SETFL, fcntl(s, F_GETFL) | O_NONBLOCK);
    int r = connect(s, (struct sockaddr *)sa, sizeof *sa), err = 0;
    if (r < 0 && errno == EINPROGRESS) {
        struct pollfd p = {s, POLLOUT, 0};
        socklen_t len = sizeof err;
        r = poll(&p, 1, timeout_ms) == 1 && getsockopt(s, SOL_SOCKET, SO_ERROR, &err, &len) == 0 && err == 0 ? 0 : -1;
    }
    if (r < 0) { close(s); return -1; }
    fcntl(s, F_SETFL, fcntl(s, F_GETFL) & ~O_NONBLOCK);
    return s;
}

JNIEXPORT jlong JNICALL FN(create)(JNIEnv *env, jobject thiz, jstring addr, jint port, jint type, jint flag, jint tcpMax) {
    tunnel *t = calloc(1, sizeof *t);
    if (t == NULL) return 1;
    if (!parse(env, addr, port, &t->server)) { free(t); return 1; }
    t->type = type;
    t->sock = -1;
    return (jlong)(intptr_t)t;
}

JNIEXPORT void JNICALL FN(setVPNToken)(JNIEnv *env, jobject thiz, jlong h, jlong token) {
    if (h > 10) ((tunnel *)(intptr_t)h)->token = token;
}

static void rule(JNIEnv *env, jobject thiz, jlong h, const char *kind, jstring value, jint n) {
    if (h <= 10) return;
    char msg[300];
    const char *s = value ? (*env)->GetStringUTFChars(env, value, NULL) : "";
    snprintf(msg, sizeof msg, "firewall %s %s %d", kind, s, n);
    if (value) (*env)->ReleaseStringUTFChars(env, value, s);
    ((tunnel *)(intptr_t)h)->rules++;
    logf_(env, thiz, h, msg);
}

JNIEXPORT void JNICALL FN(firewallAddIP)(JNIEnv *env, jobject thiz, jlong h, jstring ip, jint type) { rule(env, thiz, h, "ip", ip, type); }
JNIEXPORT void JNICALL FN(firewallAddHttp)(JNIEnv *env, jobject thiz, jlong h, jstring d) { rule(env, thiz, h, "http", d, 0); }
JNIEXPORT void JNICALL FN(firewallAddHttps)(JNIEnv *env, jobject thiz, jlong h, jstring d) { rule(env, thiz, h, "https", d, 0); }
JNIEXPORT void JNICALL FN(firewallAddBT)(JNIEnv *env, jobject thiz, jlong h, jstring k) { rule(env, thiz, h, "bt", k, 0); }
JNIEXPORT void JNICALL FN(firewallAddPort)(JNIEnv *env, jobject thiz, jlong h, jint port, jint syn, jint period) {
    char p[16];
    snprintf(p, sizeof p, "%d/%d", port, syn);
    jstring s = (*env)->NewStringUTF(env, p);
    rule(env, thiz, h, "port", s, period);
}

/* Blocks: connects, then relays tun <-> server until close() or an error. Returns 0 after close(), else the error code. */
JNIEXPORT jint JNICALL FN(run)(JNIEnv *env, jobject thiz, jlong h, jint fd) {
    if (h <= 10) return ERR_UNREACHABLE;
    tunnel *t = (tunnel *)(intptr_t)h;
    pthread_mutex_lock(&lock);
    int stop = t->closed;
    t->running = 1;
    pthread_mutex_unlock(&lock);
    int s = stop ? -1 : open_protected(env, thiz, h, &t->server, 5000, NULL), code = 0;
    if (!stop && s < 0) {
        logf_(env, thiz, h, "connect to server failed");
        call(env, thiz, "onErrorCallback", "(JI)V", h, ERR_UNREACHABLE, NULL);
        code = ERR_UNREACHABLE;
    }
    pthread_mutex_lock(&lock);
    t->sock = s;
    stop = t->closed;
    pthread_mutex_unlock(&lock);
    if (s >= 0 && !stop) logf_(env, thiz, h, "connected");
    char buf[16384];
    while (s >= 0 && !t->closed) {
        struct pollfd p[2] = {{fd, POLLIN, 0}, {s, POLLIN, 0}};
        if (poll(p, 2, 500) < 0) { if (errno == EINTR) continue; break; }
        ssize_t n;
        if (p[0].revents & (POLLIN | POLLHUP)) {
            if ((n = read(fd, buf, sizeof buf)) <= 0 || send(s, buf, (size_t)n, MSG_NOSIGNAL) != n) break;
            up_total += n;
        }
        if (p[1].revents & (POLLIN | POLLHUP | POLLERR)) {
            if ((n = recv(s, buf, sizeof buf, 0)) <= 0 || write(fd, buf, (size_t)n) != n) break;
            down_total += n;
        }
    }
    if (s >= 0 && !t->closed) {
        logf_(env, thiz, h, "connection to server lost");
        call(env, thiz, "onErrorCallback", "(JI)V", h, ERR_BROKEN, NULL);
        code = ERR_BROKEN;
    }
    pthread_mutex_lock(&lock);
    if (s >= 0) close(s);
    t->sock = -1;
    t->running = 0;
    int release = t->closed;
    pthread_mutex_unlock(&lock);
    if (release) free(t);
    return code;
}

/* Stops the tunnel; a running run() (or one that starts later, on its own thread) wakes, returns and frees it. */
JNIEXPORT void JNICALL FN(close)(JNIEnv *env, jobject thiz, jlong h) {
    if (h <= 10) return;
    tunnel *t = (tunnel *)(intptr_t)h;
    pthread_mutex_lock(&lock);
    t->closed = 1;
    if (t->sock >= 0) shutdown(t->sock, SHUT_RDWR);
    pthread_mutex_unlock(&lock);
}

/* Probe: milliseconds a TCP connection to ip:port takes, -1 when none can be made. */
JNIEXPORT jlong JNICALL FN(connect)(JNIEnv *env, jobject thiz, jstring ip, jint port, jint type) {
    struct sockaddr_in sa;
    struct timeval a, b;
    if (!parse(env, ip, port, &sa)) return -1;
    int s = open_protected(env, thiz, 0, &sa, 3000, &a);
    if (s < 0) return -1;
    gettimeofday(&b, NULL);
    close(s);
    return (jlong)((b.tv_sec - a.tv_sec) * 1000 + (b.tv_usec - a.tv_usec) / 1000);
}

JNIEXPORT jint JNICALL FN(upLoadLen)(JNIEnv *env, jobject thiz) { return (jint)up_total; }
JNIEXPORT jint JNICALL FN(downLoadLen)(JNIEnv *env, jobject thiz) { return (jint)down_total; }
