// Stand-in for Google Tag Manager's ContainerHolder (play-services-tagmanager, which no registry serves): an empty, loaded container.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public final class ContainerHolder implements Result {

    ContainerHolder() {
    }

    @Override
    public Status getStatus() {
        return Status.RESULT_SUCCESS;
    }
}
