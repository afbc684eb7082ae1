package android.ccb.llbt.ccbgovpaylibrary.utils;

/** Stand-in for the CCB gov-pay library's PayDataCenter (not served here): keeps the number of the order being paid. */
public class PayDataCenter {

    private static PayDataCenter instance;

    private String py_Ordr_No;

    public static PayDataCenter getInstance() {
        if (instance == null) {
            instance = new PayDataCenter();
        }
        return instance;
    }

    public void setPy_Ordr_No(String py_Ordr_No) {
        this.py_Ordr_No = py_Ordr_No;
    }
}
