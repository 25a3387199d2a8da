package com.hy.five;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import com.hy.five.stub.RemoteControllerStandIn;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Robolectric's USB manager with the remote controller plugged in as the USB accessory, as a
 * phone has it: opening the accessory gives the app a descriptor of the phone's end of a stream
 * socket, whose other end the remote controller stand-in (stubs/) serves. Robolectric's own
 * manager opens a plain file there. Test classes that may attach it name it in their
 * {@code @Config(shadows)}; AppHost attaches it when the build property hy.link is usb.
 */
@Implements(UsbManager.class)
public class UsbLink extends ShadowUsbManager {
    /** Where the stand-in's own UDP sockets are (pom.xml). */
    static final String REMOTE_ADDRESS = System.getProperty("hy.remote.address");
    static RemoteControllerStandIn remote;
    private static SocketChannel phone;

    /** Starts the remote controller stand-in and plugs it in, with the app's permission to use it. */
    static RemoteControllerStandIn attach() throws Exception {
        detach();
        Path path = new File(AppHost.STAND_INS, "usb-accessory.sock").getAbsoluteFile().toPath();
        Files.createDirectories(path.getParent());
        Files.deleteIfExists(path);
        try (ServerSocketChannel server = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            server.bind(UnixDomainSocketAddress.of(path));
            phone = SocketChannel.open(UnixDomainSocketAddress.of(path));
            remote = RemoteControllerStandIn.start(server.accept(), REMOTE_ADDRESS, AppHost.DRONE_ADDRESS);
        }
        Files.delete(path);
        UsbAccessory accessory = new UsbAccessory(RemoteControllerStandIn.MANUFACTURER, RemoteControllerStandIn.MODEL,
                "remote controller", "1.0", null, "RC0001");
        ShadowUsbManager usb = shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class));
        usb.setAttachedUsbAccessory(accessory);
        usb.grantPermission(accessory);
        return remote;
    }

    /** Unplugs it: the stand-in closes its end, which the app reads as the accessory going. */
    static void detach() {
        if (remote != null) {
            remote.stop();
            remote = null;
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class)).setAttachedUsbAccessory(null);
        }
    }

    @Implementation
    protected ParcelFileDescriptor openAccessory(UsbAccessory accessory) {
        ParcelFileDescriptor descriptor = super.openAccessory(accessory);
        if (remote != null) {
            try {
                Field file = ShadowParcelFileDescriptor.class.getDeclaredField("file");
                file.setAccessible(true);
                Field fd = RandomAccessFile.class.getDeclaredField("fd");
                fd.setAccessible(true);
                Field socket = phone.getClass().getDeclaredField("fd");
                socket.setAccessible(true);
                fd.set(file.get(Shadow.extract(descriptor)), (FileDescriptor) socket.get(phone));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return descriptor;
    }
}
