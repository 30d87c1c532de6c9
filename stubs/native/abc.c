/*
 * Stand-in for libabc, the app's own native helper library (class alravio.free.vpn.proxy.base.vpn.Abc),
 * whose code is not here. It exports exactly the JNI functions Abc declares:
 * - the endpoint getters answer <base>/<path>, where <base> is the system property "abc.backend", else the
 *   environment variable ABC_BACKEND, else http://127.0.0.1:18080 (the backend stand-in, stubs/java/stubs/backend);
 * - x() is a plain reversible transform (XOR with a repeating key, its own inverse) and s() a plain digest
 *   (SHA-256); the backend stand-in applies the same two (BackendStandIn.xor / sha256Hex).
 * It holds no real host or key.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_alravio_free_vpn_proxy_base_vpn_Abc_##name
static const char KEY[] = "alravio-stand-in";
#define KEYLEN (sizeof(KEY) - 1)
static char domain[256];

static void xor_at(jbyte *p, jint n, long pos) {
    for (jint i = 0; i < n; i++) p[i] ^= KEY[(pos + i) % KEYLEN];
}

/* ---- SHA-256 ---- */
static const uint32_t K[64] = {
    0x428a2f98,0x71374491,0xb5c0fbcf,0xe9b5dba5,0x3956c25b,0x59f111f1,0x923f82a4,0xab1c5ed5,0xd807aa98,0x12835b01,
    0x243185be,0x550c7dc3,0x72be5d74,0x80deb1fe,0x9bdc06a7,0xc19bf174,0xe49b69c1,0xefbe4786,0x0fc19dc6,0x240ca1cc,
    0x2de92c6f,0x4a7484aa,0x5cb0a9dc,0x76f988da,0x983e5152,0xa831c66d,0xb00327c8,0xbf597fc7,0xc6e00bf3,0xd5a79147,
    0x06ca6351,0x14292967,0x27b70a85,0x2e1b2138,0x4d2c6dfc,0x53380d13,0x650a7354,0x766a0abb,0x81c2c92e,0x92722c85,
    0xa2bfe8a1,0xa81a664b,0xc24b8b70,0xc76c51a3,0xd192e819,0xd6990624,0xf40e3585,0x106aa070,0x19a4c116,0x1e376c08,
    0x2748774c,0x34b0bcb5,0x391c0cb3,0x4ed8aa4a,0x5b9cca4f,0x682e6ff3,0x748f82ee,0x78a5636f,0x84c87814,0x8cc70208,
    0x90befffa,0xa4506ceb,0xbef9a3f7,0xc67178f2};
#define ROR(v, n) (((v) >> (n)) | ((v) << (32 - (n))))

static void sha256_block(uint32_t h[8], const unsigned char *b) {
    uint32_t w[64], v[8];
    for (int i = 0; i < 16; i++) w[i] = (uint32_t)b[4*i] << 24 | (uint32_t)b[4*i+1] << 16 | (uint32_t)b[4*i+2] << 8 | b[4*i+3];
    for (int i = 16; i < 64; i++) {
        uint32_t s0 = ROR(w[i-15], 7) ^ ROR(w[i-15], 18) ^ (w[i-15] >> 3);
        uint32_t s1 = ROR(w[i-2], 17) ^ ROR(w[i-2], 19) ^ (w[i-2] >> 10);
        w[i] = w[i-16] + s0 + w[i-7] + s1;
    }
    memcpy(v, h, sizeof v);
    for (int i = 0; i < 64; i++) {
        uint32_t t1 = v[7] + (ROR(v[4], 6) ^ ROR(v[4], 11) ^ ROR(v[4], 25)) + ((v[4] & v[5]) ^ (~v[4] & v[6])) + K[i] + w[i];
        uint32_t t2 = (ROR(v[0], 2) ^ ROR(v[0], 13) ^ ROR(v[0], 22)) + ((v[0] & v[1]) ^ (v[0] & v[2]) ^ (v[1] & v[2]));
        memmove(v + 1, v, 7 * sizeof(uint32_t));
        v[4] += t1; v[0] = t1 + t2;
    }
    for (int i = 0; i < 8; i++) h[i] += v[i];
}

static void sha256(const unsigned char *d, size_t n, unsigned char out[32]) {
    uint32_t h[8] = {0x6a09e667,0xbb67ae85,0x3c6ef372,0xa54ff53a,0x510e527f,0x9b05688c,0x1f83d9ab,0x5be0cd19};
    unsigned char tail[128] = {0};
    size_t full = n / 64 * 64, rest = n - full, tl = rest < 56 ? 64 : 128;
    for (size_t i = 0; i < full; i += 64) sha256_block(h, d + i);
    memcpy(tail, d + full, rest);
    tail[rest] = 0x80;
    for (int i = 0; i < 8; i++) tail[tl - 1 - i] = (unsigned char)((uint64_t)n * 8 >> (8 * i));
    for (size_t i = 0; i < tl; i += 64) sha256_block(h, tail + i);
    for (int i = 0; i < 32; i++) out[i] = (unsigned char)(h[i / 4] >> (24 - 8 * (i % 4)));
}

/* ---- endpoint getters ---- */
static jstring url(JNIEnv *env, const char *path) {
    char base[512] = "http://127.0.0.1:18080", buf[1024];
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (jstring)(*env)->CallStaticObjectMethod(env, sys, gp, (*env)->NewStringUTF(env, "abc.backend"));
    const char *e = getenv("ABC_BACKEND");
    if (v != NULL) {
        const char *s = (*env)->GetStringUTFChars(env, v, NULL);
        snprintf(base, sizeof base, "%s", s);
        (*env)->ReleaseStringUTFChars(env, v, s);
    } else if (e != NULL && *e) {
        snprintf(base, sizeof base, "%s", e);
    }
    snprintf(buf, sizeof buf, "%s%s", base, path);
    return (*env)->NewStringUTF(env, buf);
}

#define GETTER(name, path) \
    JNIEXPORT jstring JNICALL FN(name)(JNIEnv *env, jobject thiz, jboolean debug) { return url(env, path); }
GETTER(aa, "")
GETTER(ab, "/api/signUp")
GETTER(ac, "/api/anonymousLogin")
GETTER(ad, "/api/sync")
GETTER(ae, "/api/deleteAccount")
GETTER(af, "/api/emailLogin")
GETTER(ag, "/api/getSpeedServerList")
GETTER(ah, "/api/updateUserState")
GETTER(ai, "/api/findPassword")
GETTER(aj, "/api/rewardVip")
GETTER(ak, "/api/getVPNServerList")
GETTER(al, "/api/getVPNServerToken")
GETTER(am, "/api/changePassword")
GETTER(an, "/api/heartbeat")
GETTER(ao, "/api/orderBind")
GETTER(ap, "/api/updateConfig")
GETTER(aq, "/api/ipInfo")
GETTER(ar, "/api/logout")
GETTER(asl, "/api/getSmartLocation")
GETTER(at, "/api/getVPNServerLoad")
GETTER(au, "/api/orderIdLogin")
GETTER(ax, "/api/updateRuleConfig")
GETTER(de, "/api/getProducts")
GETTER(gdrv, "/api/upload")
GETTER(ii, "/api/updateMessageConfig")
GETTER(ld, "/luckydraw")
GETTER(airwallex, "/pay/airwallex")
GETTER(sk, "/api/feedback")
GETTER(us, "/us")
GETTER(sl, "/api/analytics")
GETTER(af1, "/af1")
GETTER(paymentWall, "/pay/paymentWall")

/* ---- domain, log key, handles ---- */
JNIEXPORT void JNICALL FN(sad)(JNIEnv *env, jobject thiz, jstring d) {
    const char *s = (*env)->GetStringUTFChars(env, d, NULL);
    snprintf(domain, sizeof domain, "%s", s); /* kept only: the getters answer from the setting above */
    (*env)->ReleaseStringUTFChars(env, d, s);
}

JNIEXPORT jstring JNICALL FN(sm)(JNIEnv *env, jobject thiz) { return (*env)->NewStringUTF(env, "stand-in-log-key"); }

/* a(): a new stream handle, its value the stream position */
JNIEXPORT jlong JNICALL FN(a)(JNIEnv *env, jobject thiz) { return (jlong)(intptr_t)calloc(1, sizeof(long)); }

JNIEXPORT void JNICALL FN(g)(JNIEnv *env, jobject thiz, jlong h) { free((void *)(intptr_t)h); }

/* ---- transform and digest ---- */
JNIEXPORT jint JNICALL FN(x)(JNIEnv *env, jobject thiz, jbyteArray a) {
    jint n = (*env)->GetArrayLength(env, a);
    jbyte *p = (*env)->GetByteArrayElements(env, a, NULL);
    if (p == NULL) return -1;
    xor_at(p, n, 0);
    (*env)->ReleaseByteArrayElements(env, a, p, 0);
    return n;
}

JNIEXPORT jint JNICALL FN(s)(JNIEnv *env, jobject thiz, jbyteArray data, jbyteArray out) {
    jint n = (*env)->GetArrayLength(env, data);
    if ((*env)->GetArrayLength(env, out) < 32) return -1;
    jbyte *p = (*env)->GetByteArrayElements(env, data, NULL);
    unsigned char dig[32];
    sha256((const unsigned char *)p, (size_t)n, dig);
    (*env)->ReleaseByteArrayElements(env, data, p, JNI_ABORT);
    (*env)->SetByteArrayRegion(env, out, 0, 32, (const jbyte *)dig);
    return 32;
}

/* stream helpers: transform buffer[offset, offset+len) in place, continuing the handle's position */
static jint stream(JNIEnv *env, long *pos, jbyteArray buf, jint off, jint len) {
    if (off < 0 || len < 0 || off + len > (*env)->GetArrayLength(env, buf)) return -1;
    jbyte *p = (*env)->GetByteArrayElements(env, buf, NULL);
    xor_at(p + off, len, pos ? *pos : 0);
    if (pos) *pos += len;
    (*env)->ReleaseByteArrayElements(env, buf, p, 0);
    return len;
}

JNIEXPORT jint JNICALL FN(bb)(JNIEnv *env, jobject t, jlong h, jbyteArray b, jint o, jint n) { return stream(env, (long *)(intptr_t)h, b, o, n); }
JNIEXPORT jint JNICALL FN(c)(JNIEnv *env, jobject t, jlong h, jbyteArray b, jint o, jint n) { return stream(env, (long *)(intptr_t)h, b, o, n); }
JNIEXPORT jint JNICALL FN(d)(JNIEnv *env, jobject t, jlong h, jbyteArray b, jint o, jint n) { return stream(env, (long *)(intptr_t)h, b, o, n); }
JNIEXPORT jint JNICALL FN(e)(JNIEnv *env, jobject t, jbyteArray b, jint o, jint n, jstring m, jstring ip, jint port, jlong tok) {
    return stream(env, NULL, b, o, n);
}
JNIEXPORT jint JNICALL FN(f)(JNIEnv *env, jobject t, jbyteArray b, jint o, jint n, jstring m) { return stream(env, NULL, b, o, n); }
JNIEXPORT jint JNICALL FN(b)(JNIEnv *env, jobject t, jlong h, jbyteArray b, jstring m, jstring ip, jint port, jlong tok) {
    return stream(env, (long *)(intptr_t)h, b, 0, (*env)->GetArrayLength(env, b));
}
