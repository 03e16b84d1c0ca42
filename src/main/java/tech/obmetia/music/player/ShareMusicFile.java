package tech.obmetia.music.player;

public class ShareMusicFile {
    MainActivity mainActivity=new MainActivity();

    public String getMusicFilePath (String name){
        // indexOf gives -1 for an unknown title, so get throws.
        return mainActivity.songsPath.get(mainActivity.title.indexOf(name));
    }
}
