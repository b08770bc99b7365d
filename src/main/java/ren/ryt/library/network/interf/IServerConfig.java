package ren.ryt.library.network.interf;

/**
 * 服务器参数；主要包括http和https服务器地址
 */
public interface IServerConfig {

    /**
     * http服务器
     * @return
     */
    String getHttpServer();

    /**
     * https服务器
     * @return
     */
    String getHttpsServer();
}
