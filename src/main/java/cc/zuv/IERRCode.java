package cc.zuv;

/**
 * Marks the classes that report error codes. It declares no member: the codecs use OK, NOT_OK
 * and NEED_DATA of their MINA interfaces by simple name.
 */
public interface IERRCode {
}
