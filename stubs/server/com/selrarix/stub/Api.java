/*
 * 调车宝后台替身：各业务区接口的注册表（stand-in for the uif server）。
 */
package com.selrarix.stub;

public interface Api {

    /** 每个业务区一个实现，新业务区在此追加一行 */
    Api[] ALL = {
            new UserApi(),
            new MineApi(),
            new TaskApi(),
            new DriversApi(),
            new PublishApi(),
            new WaybillApi(),
    };

    void register(StubServer server);
}
