package ren.ryt.library.network.interf;

/**
 * S is the success payload type and F the failure payload type, as in the two callback classes.
 */
public interface ResultHandler<S,F> {
    /**
     * 调用接口成功
     * @param data
     */
    public void onSucceeded(S data);

    /**
     * 调用接口失败
     * @param data
     */
    public void onFailed(F data);

}
