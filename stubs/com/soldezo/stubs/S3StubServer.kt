/*
 * Stand-in for the modpack's S3-compatible bucket (the real one can't be reached here): a small server on loopback that
 * serves a local folder, one sub-folder per bucket, with S3's ListObjectsV2 and GetObject calls.
 * Run: mvn -q exec:java -Dexec.mainClass=com.soldezo.stubs.S3StubServerKt -Dexec.args="stubs/sample-buckets 9000"
 */
package com.soldezo.stubs

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.response.header
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.routing
import java.io.File
import java.security.MessageDigest

fun startS3Stub(root: File, port: Int = 0) = embeddedServer(CIO, port = port, host = "127.0.0.1") {
    routing {
        get("/{bucket}/{key...}") {
            val bucket = File(root, call.parameters["bucket"]!!)
            val key = call.parameters.getAll("key").orEmpty().joinToString("/")
            val file = File(bucket, key)
            if (key.isEmpty()) {
                val prefix = call.request.queryParameters["prefix"].orEmpty()
                val objects = bucket.walkTopDown().filter { it.isFile }
                    .map { it.relativeTo(bucket).invariantSeparatorsPath to it }
                    .filter { it.first.startsWith(prefix) }.sortedBy { it.first }.toList()
                // LastModified is the same fixed value for every object here, unlike S3, which
                // reports each object's own upload time.
                val contents = objects.joinToString("") { (k, f) ->
                    "<Contents><Key>$k</Key><Size>${f.length()}</Size><ETag>&quot;${md5(f)}&quot;</ETag>" +
                        "<LastModified>2026-01-01T00:00:00.000Z</LastModified><StorageClass>STANDARD</StorageClass></Contents>"
                }
                // Every matching key is returned in one response with IsTruncated always false,
                // whereas S3 returns at most 1000 keys per ListObjectsV2 call and sets IsTruncated
                // when more remain.
                call.respondText(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ListBucketResult xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\">" +
                        "<Name>${bucket.name}</Name><Prefix>$prefix</Prefix><KeyCount>${objects.size}</KeyCount>" +
                        "<MaxKeys>1000</MaxKeys><IsTruncated>false</IsTruncated>$contents</ListBucketResult>",
                    ContentType.Application.Xml
                )
            } else if (file.isFile) {
                call.response.header("ETag", "\"${md5(file)}\"")
                call.respondBytes(file.readBytes(), ContentType.Application.OctetStream)
            } else {
                call.respondText(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>NoSuchKey</Code><Message>$key</Message></Error>",
                    ContentType.Application.Xml, HttpStatusCode.NotFound
                )
            }
        }
    }
}.start(wait = false)

private fun md5(file: File) = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }

fun main(args: Array<String>) {
    val server = startS3Stub(File(args.getOrElse(0) { "stubs/sample-buckets" }), args.getOrElse(1) { "9000" }.toInt())
    println("S3 stand-in on port ${kotlinx.coroutines.runBlocking { server.engine.resolvedConnectors().first().port }}")
    Thread.currentThread().join()
}
