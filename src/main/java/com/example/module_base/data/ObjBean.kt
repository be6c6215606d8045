package com.example.module_base.data

/**
 * Envelope of every answer: `object` is the AES-encrypted JSON {code, message, data}; convert()
 * opens it.
 */
data class ObjBean<out T>(val `object`: String?)
