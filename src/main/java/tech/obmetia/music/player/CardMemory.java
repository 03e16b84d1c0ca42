package tech.obmetia.music.player;

/**
 * The folders of library songs that are not on the phone's storage (a removable card).
 */
public class CardMemory extends PhoneMemory {

    @Override
    protected boolean onPhone() {
        return false;
    }
}
