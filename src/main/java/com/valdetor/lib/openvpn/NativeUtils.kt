package com.valdetor.lib.openvpn

import android.os.ParcelFileDescriptor

object NativeUtils {
    /**
     * Closes a raw file descriptor received from the OpenVPN process.
     */
    fun jniclose(fd: Int) {
        ParcelFileDescriptor.adoptFd(fd).close()
    }
}
