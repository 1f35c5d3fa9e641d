/*
 * Stand-in for an interface of the Baidu location SDK's internals (obfuscated name b.f), which the
 * sensor reader e.l implements; it has no members.
 */
package com.baidu.location.b;

public interface f {
}
