/*
 * Loads a native library once, when the object is first touched, then exposes thin Kotlin wrappers
 * over its external functions. These wrappers are a domain setter, many string getters that take a
 * debug flag, a digest builder and a byte transform. Most public getters call exactly one private
 * external function and add nothing, and several public names reach the same external function:
 * getAe and e both call ae. The init block runs before any external call can happen. digest and
 * transform convert between UTF-8 strings and byte arrays around the native calls, using Base64
 * with NO_WRAP where a mode asks for it.
 */
package alravio.free.vpn.proxy.base.vpn

import android.util.Base64
import api.request.AppHelper
import com.syretor.android.framework.ContextProvider
import com.getkeepsafe.relinker.ReLinker

/**
 * 作用：JNI 原生工具，通过 native 方法处理数据并取得配置字符串。
 *
 * 说明：该类的 native 方法由外部 C/JNI 实现（libabc.so），在对象初始化时加载。
 */
object Abc {
    /**
     * Runs once, on first access to Abc, before any wrapper can reach a native function.
     */
    init {
        // Off-device (JVM tests) there is no APK to unpack from: the library is found on java.library.path.
        try {
            ReLinker.loadLibrary(ContextProvider.mContext, "abc")
        } catch (e: Throwable) {
            // If this load also throws, the error escapes the object initializer, and every later
            // access to Abc fails.
            System.loadLibrary("abc")
        }
    }

    /** Callers reach the object as Abc.instance (Kotlin) or Abc.getInstance() (Java style). */
    @get:JvmName("instance")
    val instance: Abc get() = this

    /**
     * Both this and the instance property return the singleton itself, so no second object or
     * state is ever created.
     */
    fun getInstance(): Abc = this

    /**
     * native void sad(String domain)
     * 设置当前 domain
     */
    @JvmName("sad")
    private external fun sad(domain: String)

    /**
     * native String sm()
     */
    @JvmName("sm")
    private external fun sm(): String

    /**
     * native long a()
     */
    @JvmName("a")
    private external fun a(): Long

    // ======== 数据处理相关 ========
    /**
     * native int s(byte[] data, byte[] out)
     * 将 data 的摘要写入 out
     */
    private external fun s(data: ByteArray, out: ByteArray): Int

    /**
     * native int x(byte[] bytes)
     * 原地处理 bytes，返回负数表示失败
     */
    private external fun x(bytes: ByteArray): Int

    // ======== 配置字符串接口 ========
    private external fun aa(flag: Boolean): String
    private external fun ab(isDebug: Boolean): String
    private external fun ac(isDebug: Boolean): String
    private external fun ad(isDebug: Boolean): String
    private external fun ae(isDebug: Boolean): String
    private external fun af(isDebug: Boolean): String
    private external fun ag(isDebug: Boolean): String
    private external fun ah(isDebug: Boolean): String
    private external fun ai(isDebug: Boolean): String
    private external fun aj(isDebug: Boolean): String
    private external fun ak(isDebug: Boolean): String
    private external fun al(isDebug: Boolean): String
    private external fun am(isDebug: Boolean): String
    private external fun an(isDebug: Boolean): String
    private external fun ao(isDebug: Boolean): String
    private external fun ap(isDebug: Boolean): String
    private external fun aq(isDebug: Boolean): String
    private external fun ar(isDebug: Boolean): String
    private external fun asl(isDebug: Boolean): String
    private external fun at(isDebug: Boolean): String
    private external fun au(isDebug: Boolean): String
    private external fun ax(isDebug: Boolean): String
    private external fun de(isDebug: Boolean): String
    private external fun gdrv(isDebug: Boolean): String
    private external fun ii(flag: Boolean): String
    private external fun ld(isDebug: Boolean): String
    private external fun airwallex(isDebug: Boolean): String
    private external fun sk(isDebug: Boolean): String
    private external fun us(isDebug: Boolean): String
    private external fun sl(isDebug: Boolean): String
    private external fun af1(isDebug: Boolean): String
    private external fun paymentWall(isDebug: Boolean): String

    // ========= 网络数据接口 =========
    private external fun bb(handle: Long, buffer: ByteArray, offset: Int, dataLen: Int): Int
    private external fun c(handle: Long, buffer: ByteArray, offset: Int, dataLen: Int): Int
    private external fun d(handle: Long, buffer: ByteArray, offset: Int, dataLen: Int): Int
    private external fun e(buffer: ByteArray, offset: Int, dataLen: Int, method: String, ip: String, port: Int, token: Long): Int
    private external fun f(buffer: ByteArray, offset: Int, dataLen: Int, method: String): Int

    /** native void g(long handle)：释放 native 句柄 */
    private external fun g(handle: Long)

    private external fun b(handle: Long, buffer: ByteArray, method: String, ip: String, port: Int, token: Long): Int

    /**
     * 设置域名：调试时使用固定地址，否则补全 https:// 前缀后交给 native
     */
    fun setDomain(domain: String) {
        val realDomain = if (AppHelper.isDebug) {
            "https://api.debug-host.example"
        } else {
            domain.takeIf { it.startsWith("https://") } ?: "https://$domain"
        }
        // Stores the argument as given, not the prefixed or debug value, so AppHelper.domain can
        // differ from what the native side receives.
        AppHelper.domain = domain
        sad(realDomain)
    }

    fun getMethod(): String = sm()

    /**
     * getMethod and getSm are the same call, both returning sm().
     */
    fun getSm(): String = sm()

    /**
     * Getter names do not always echo the native name they reach: getPlainSize calls us, getRd
     * calls at, getTd calls de, getDy calls ai.
     */
    fun getServer(isDebug: Boolean): String = aa(isDebug)

    fun getAb(isDebug: Boolean): String = ab(isDebug)

    fun getAc(isDebug: Boolean): String = ac(isDebug)

    fun getAd(isDebug: Boolean): String = ad(isDebug)

    fun getAe(isDebug: Boolean): String = ae(isDebug)

    fun getPlainSize(isDebug: Boolean): String = us(isDebug)

    fun getSign(isDebug: Boolean): String = sl(isDebug)

    fun getToken(isDebug: Boolean): String = ii(isDebug)

    fun getGgoAndroid(isDebug: Boolean): String = af(isDebug)

    fun getAirwallex(isDebug: Boolean): String = airwallex(isDebug)

    fun getAo(isDebug: Boolean): String = ao(isDebug)

    fun getLd(isDebug: Boolean): String = ld(isDebug)

    fun getAsl(isDebug: Boolean): String = asl(isDebug)

    fun getPaymentWall(isDebug: Boolean): String = paymentWall(isDebug)

    fun getAf1(isDebug: Boolean): String = af1(isDebug)

    fun getGdrv(isDebug: Boolean): String = gdrv(isDebug)

    fun getSk(isDebug: Boolean): String = sk(isDebug)

    fun getRd(isDebug: Boolean): String = at(isDebug)

    fun getTd(isDebug: Boolean): String = de(isDebug)

    fun getDy(isDebug: Boolean): String = ai(isDebug)

    fun getNode(isDebug: Boolean): String = aj(isDebug)

    fun getUj(isDebug: Boolean): String = ak(isDebug)

    fun getFu(isDebug: Boolean): String = al(isDebug)

    fun getHl(isDebug: Boolean): String = am(isDebug)

    fun getKe(isDebug: Boolean): String = an(isDebug)

    fun getFb(isDebug: Boolean): String = ap(isDebug)

    fun getFc(isDebug: Boolean): String = aq(isDebug)

    fun getFd(isDebug: Boolean): String = ar(isDebug)

    fun getFg(isDebug: Boolean): String = au(isDebug)

    // Endpoint getters under the names the callers use; each hands on to one native getter.
    fun c(isDebug: Boolean): String = ac(isDebug)

    /**
     * These one-Boolean functions share names with the private multi-argument externals c, e and
     * f, and Kotlin picks between them by parameter list.
     */
    fun e(isDebug: Boolean): String = ae(isDebug)

    fun f(isDebug: Boolean): String = af(isDebug)

    fun i(isDebug: Boolean): String = ai(isDebug)

    fun j(isDebug: Boolean): String = aj(isDebug)

    fun q(isDebug: Boolean): String = aq(isDebug)

    fun r(isDebug: Boolean): String = ar(isDebug)

    /**
     * Calls ld, not the external s. The external s with two ByteArray parameters is a different
     * overload.
     */
    fun s(isDebug: Boolean): String = ld(isDebug)

    fun v(isDebug: Boolean): String = au(isDebug)

    fun B(isDebug: Boolean): String = ab(isDebug)

    fun C(isDebug: Boolean): String = ag(isDebug)

    fun D(isDebug: Boolean): String = ad(isDebug)

    fun E(isDebug: Boolean): String = ah(isDebug)

    fun getAk(isDebug: Boolean): String = ak(isDebug)

    fun getAl(isDebug: Boolean): String = al(isDebug)

    /** The change-password endpoint (the account screen's password form). */
    fun getAm(isDebug: Boolean): String = am(isDebug)

    fun getAp(isDebug: Boolean): String = ap(isDebug)

    fun getSl(isDebug: Boolean): String = sl(isDebug)

    fun getRuleToken(isDebug: Boolean): String = ax(isDebug)

    fun getLocationToken(isDebug: Boolean): String = asl(isDebug)

    /**
     * Same native call as getTd, and decryptToken below is the same call as getAo.
     */
    fun decryptConfig(isDebug: Boolean): String = de(isDebug)

    fun decryptToken(isDebug: Boolean): String = ao(isDebug)

    /** Encodes a value for a page or for storage (payment URLs, the lucky-draw token); transform(1, ...) reads it back. */
    @JvmStatic
    fun H(mode: Int, data: String): String = transform(mode, data)

    /** 计算参数的 32 字节 native 摘要，以十六进制拼接在参数前 */
    fun digest(parameters: String): String {
        // Encoded as UTF-8, which is Kotlin's default for toByteArray.
        val body = parameters.toByteArray()
        val dig = ByteArray(32)
        // The native side fills the 32-byte buffer in place. Its Int result is not checked here.
        s(body, dig)
        // Masking with 0xFF turns signed bytes into 0..255 before hex conversion: byte -1 becomes
        // 255, giving "ff", and byte 10 gives "a".
        val hex = dig.map { it.toInt().and(0xFF).toString(16) }
        // Padding makes every byte two characters ("a" becomes "0a"), so the result is always 64
        // hex characters, then ".", then the unchanged parameters.
        return hex.joinToString(separator = "") { it.padStart(2, '0') } + "." + parameters
    }

    /**
     * 通用入口：经 native 处理输入字符串
     *
     * @param mode 1 = 输入先做 Base64 解码，0 = 输出再做 Base64 编码，其他 = 不做 Base64
     * @param data 待处理的原始字符串
     * @return 处理后的字符串
     * @throws OutOfMemoryError 若 native 两次都返回负数
     */
    @JvmStatic
    fun transform(mode: Int, data: String): String {
        var bytes = if (mode == 1) {
            // Malformed Base64 input makes Base64.decode throw IllegalArgumentException before any
            // native call.
            Base64.decode(data.toByteArray(), Base64.NO_WRAP)
        } else {
            data.toByteArray()
        }

        // 调用 native 方法 x 处理当前 bytes，负数表示错误
        fun processBuffer(): Int = x(bytes)

        // On a negative result, one garbage collection and exactly one retry are attempted. A
        // second negative result becomes an OutOfMemoryError whose message carries the code.
        if (processBuffer() < 0) {
            System.gc()
            val retry = processBuffer()
            if (retry < 0) {
                throw OutOfMemoryError("x.return=$retry")
            }
        }
        // Only mode 0 encodes the output. Mode 1 and every other mode return the processed bytes
        // directly as text.
        if (mode == 0) {
            bytes = Base64.encode(bytes, Base64.NO_WRAP)
        }
        // The bytes are decoded as UTF-8, so byte sequences that are not valid UTF-8 become
        // replacement characters.
        return String(bytes)
    }
}
