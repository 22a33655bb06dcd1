package app.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import app.logging.NetworkConnectionInfo.MobileSubtype;
import app.logging.NetworkConnectionInfo.NetworkType;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatchedLogRequestTest {

    @Test
    public void batchOfOneEncodesItsFieldsWithoutTheNullOnes() {
        LogRequest request = LogRequest.builder().setRequestTimeMs(5).setLogSource(3)
                .setClientInfo(ClientInfo.builder().setClientType(ClientInfo.ClientType.ANDROID_FIREBASE).build())
                .build();
        // Unset requestUptimeMs is written as 0, while unset object fields are left out. Field
        // order is part of the expected string.
        assertEquals("{\"logRequests\":[{\"requestTimeMs\":5,\"requestUptimeMs\":0,"
                        + "\"clientInfo\":{\"clientType\":\"ANDROID_FIREBASE\"},\"logSource\":3}]}",
                BatchedLogRequest.createDataEncoder().encode(BatchedLogRequest.create(Collections.singletonList(request))));
    }

    @Test
    public void networkConnectionInfoEqualsAcrossBuilders() {
        NetworkConnectionInfo wifi = NetworkConnectionInfo.builder().setNetworkType(NetworkType.WIFI).build();
        NetworkConnectionInfo same = NetworkConnectionInfo.builder().setNetworkType(NetworkType.WIFI).build();
        // Equal by value: two builders with the same fields give equal objects with equal hashes.
        assertEquals(wifi, same);
        assertEquals(wifi.hashCode(), same.hashCode());
        // A different mobile subtype alone is enough to make them unequal.
        assertNotEquals(wifi, NetworkConnectionInfo.builder()
                .setNetworkType(NetworkType.WIFI).setMobileSubtype(MobileSubtype.LTE).build());
    }
}
