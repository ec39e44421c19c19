package common;

import com.belvalix.returned.NetworkChangeReceiver;

/** The network receiver that Return registers. */
public class d extends NetworkChangeReceiver {
}
