/*
 * Item info with a title, an action list, one settable current TvodAction and a purchasable flag.
 */
package tvod;

import com.zenrorio.vod.actions.model.actionsv2.TvodAction;

import java.util.List;

public interface TvodItem extends ItemInfo {
    String getTitle();

    List getActions();

    TvodAction getAction();

    boolean isPurchasable();

    void setAction(TvodAction action);
}
