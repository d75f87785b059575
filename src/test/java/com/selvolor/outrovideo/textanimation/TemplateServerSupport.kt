/*
 * Helpers that point tests at the local template server. They provide a Retrofit download service
 * on its base URL, readers that return a served path as text or copy it to a file, and a wrapper
 * that makes links resolve to a port with no listener. Each helper reads TemplateServer.baseUrl()
 * when called, so it follows the port property that withLinksToNowhere changes for the length of
 * its block.
 */
package com.selvolor.outrovideo.textanimation

import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService
import java.net.ServerSocket
import java.net.URL
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import templateserver.TemplateServer

/** The download service built the way NetworkModule builds it (the links are absolute). */
fun templateService(): VideoTemplateService = Retrofit.Builder()
    .baseUrl(TemplateServer.baseUrl() + "/")
    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    .client(OkHttpClient.Builder().build())
    .build()
    .create(VideoTemplateService::class.java)

/** The text the running template server answers at path. */
fun served(path: String): String = URL(TemplateServer.baseUrl() + path).readText()

/** Runs block while the links point at a local port where nothing listens. */
fun <T> withLinksToNowhere(block: () -> T): T {
    val old = System.getProperty(TemplateServer.PORT_PROPERTY)
    // Binding port 0 lets the system pick a free port, and closing the socket right away leaves
    // nothing listening there, so connections to it are refused.
    System.setProperty(TemplateServer.PORT_PROPERTY, ServerSocket(0).use { it.localPort }.toString())
    try {
        return block()
    } finally {
        // The earlier value is put back, or the property removed if there was none, even when
        // block throws, so later code reaches the running server again.
        if (old == null) System.clearProperty(TemplateServer.PORT_PROPERTY) else System.setProperty(TemplateServer.PORT_PROPERTY, old)
    }
}

/** Writes the file the running template server serves at path to target. */
fun servedFile(path: String, target: java.io.File): java.io.File {
    // Creates missing parent folders so target may sit in a cache subfolder that does not exist
    // yet.
    target.parentFile?.mkdirs()
    target.writeBytes(URL(TemplateServer.baseUrl() + path).readBytes())
    return target
}
