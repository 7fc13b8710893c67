/*
 * Serves one client on a local server socket and turns its byte stream into text lines for
 * OpenVpnCommandHandler. run accepts the client and reads it in chunks. It collects any file
 * descriptors passed with the data and carries partial lines over to the next read. shutdown sends
 * a signal command to the peer, then closes the sockets so the blocked read ends. commandSender
 * and commandHandler are built on first use and wrap whatever clientSocket holds at that moment.
 */
package com.valdetor.lib.vpn.management

import android.net.LocalServerSocket
import android.net.LocalSocket
import com.zalvilor.commonlibrary.util.Logger
import com.valdetor.lib.vpn.VpnConfig
import com.valdetor.lib.vpn.VpnService
import com.valdetor.lib.vpn.management2.OpenVpnCommandHandler
import com.valdetor.lib.vpn.management2.CommandSender
import java.io.FileDescriptor
import java.util.LinkedList

class ManagementThread(
    val service: VpnService,
    val serverConfig: VpnConfig,
    private val localServerSocket: LocalServerSocket
) : Thread() {

    private var running = false
    /**
     * Descriptors received as ancillary data on the client socket; filled by run and cleared when
     * run ends.
     */
    val fileDescriptors = LinkedList<FileDescriptor>()
    var clientSocket: LocalSocket? = null
        private set

    //处理指令的对象
    private val commandSender: CommandSender by lazy {
        CommandSender(clientSocket)
    }
    private val commandHandler: OpenVpnCommandHandler by lazy {
        OpenVpnCommandHandler(service, this, commandSender)
    }

    override fun run() {
        try {
            running = true

            // Fixed 2048-byte read buffer; a line longer than this arrives over several reads and
            // is joined in buffer.
            val read = ByteArray(2048)
            //开启一个客户端
            clientSocket = localServerSocket.accept()
            clientSocket!!.inputStream.use {
                val buffer = StringBuilder()
                Logger.logDebugWithTag("", "start run manage worker $running")
                while (running) {
                    val length = it.read(read)
                    // -1 means the peer closed the stream, which ends the loop and the thread.
                    if (length == -1) {
                        Logger.logWarnWithTag("", "read count $length ")
                        break
                    }
                    try {
                        // Descriptors travel alongside the bytes just read, so they are collected
                        // after every read.
                        val fileDescriptors = clientSocket?.ancillaryFileDescriptors
                        if (fileDescriptors != null) {
                            for (fd in fileDescriptors) {
                                this.fileDescriptors.add(fd)
                            }
                        }
                    } catch (ex: Exception) {
                        Logger.logWarnWithTag("", "add file descriptor failed : " + ex.message)
                    }
                    var inString = String(read, 0, length, Charsets.UTF_8)
                    buffer.append(inString)
                    inString = buffer.toString()
                    // Example: buffer "a\nb" dispatches "a" and returns "b", which is kept and
                    // prefixed to the next chunk.
                    val processedIndex = handleInput(inString)
                    buffer.delete(0, buffer.length)
                    buffer.append(processedIndex)
                }
            }
        } catch (ex: Exception) {
            Logger.logWarnWithTag("", "listen command  failed " + ex.message)
        } finally {
            fileDescriptors.clear()
        }
    }

    //处理收到的信息
    private fun handleInput(pendingInput: String): String {
        var input = pendingInput
        while (input.contains("\n")) {
            // Splits at the first LF or CRLF only; the rest loops back until no newline remains.
            val parts = Regex("\\r?\\n").split(input, 2).toTypedArray()
            commandHandler.handleMessage(parts[0])
            input = if (parts.size == 1) "" else parts[1]
        }
        return input
    }

    fun shutdown() {
        // Sent while the client socket is still open, since the closes below would prevent it.
        commandSender.send("signal SIGINT\n")
        running = false

        try {
            // Closing the client socket unblocks the read in run, which then returns -1 or throws,
            // ending the thread.
            clientSocket?.outputStream?.close()
        } catch (ignored: Exception) {
        }

        try {
            clientSocket?.close()
        } catch (ignored: Exception) {
        }

        try {
            localServerSocket.close()
        } catch (ignored: Exception) {
        }

        try {
            interrupt()
        } catch (ignored: Exception) {
        }
    }

}
