/*
 * Process-wide mutable settings in a companion object; StaticRequest reads OTHER_URL as its
 * endpoint.
 */
package com.alvizo.cropdemo.util

class HttpTool{
    companion object {
         var APP_CODE: String? = ""// app识别码
         var APP_SECRET = ""// app密钥

         var OTHER_URL: String? = ""
        // URL地址
    }
}
