/*
 * A MIDlet that keeps twelve name/value settings, stores them as one record in a record store, and
 * shows a translated menu plus settings forms on one shared Form. The constructor fills in
 * defaults, overlays the saved values, clamps the disk index to the available roots, then builds
 * the menu list and shows it. commandAction sends menu selections to showScreen, which rebuilds
 * the form for a screen key. OK copies field contents back into settings and rewrites the record;
 * Back returns to the menu. The first menu entry hands the display to a CaptureScreen that runs on
 * its own thread.
 */
package Elleria;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.NamedValue;
import unnamed.CaptureScreen;
import unnamed.FileStore;

public class MainCl extends MIDlet implements CommandListener {
        /**
         * Obtained once in the constructor and used for every screen switch, including handing the
         * display to the capture worker.
         */
        public Display display;
        /**
         * Replaced by a new instance on each Start selection, together with a new thread.
         */
        public CaptureScreen worker;
        public Thread thread;
        public String[] menuItems;
        public List menuList;
        /**
         * Attached only to menuList and rebuilt with the menu, so its label follows the current
         * language.
         */
        public Command exitCommand;
        /**
         * The single form that all settings screens share; showScreen clears its items and
         * commands before each use.
         */
        public Form form = new Form("");
        /**
         * This initial instance is replaced whenever a screen offers OK, and commandAction
         * compares commands by identity, so only the instance currently on the form matches.
         */
        public Command okCommand = new Command("OK", Command.SCREEN, 1);
        public Command backCommand = new Command("Späť", Command.BACK, 2);
        /**
         * Reused across screens: it holds the delay, file name, digit count, count or width,
         * depending on currentScreen.
         */
        public TextField firstField;
        /**
         * Holds the directory, the start number or the height, depending on the screen.
         */
        public TextField secondField;
        public TextField suffixField;
        /**
         * Also reused by the language screen to hold the language choice.
         */
        public ChoiceGroup fileModeChoice;
        /**
         * Has one entry per element of disks, so its index is the value stored under "disk".
         */
        public ChoiceGroup diskChoice;
        /**
         * Key of the last shown screen; commandAction reads it to decide which fields OK copies
         * back.
         */
        public String currentScreen;
        /**
         * Fixed-size array from initDefaults. Lookups scan it by name, so its order only sets the
         * order of the saved record.
         */
        public NamedValue[] settings;
        public RecordStore recordStore;
        /**
         * Scratch streams that loadSettings and saveSettings use to turn the record bytes into UTF
         * string pairs and back.
         */
        public ByteArrayInputStream byteIn;
        public DataInputStream dataIn;
        public ByteArrayOutputStream byteOut;
        public DataOutputStream dataOut;
        /**
         * Never empty after loadDisks, which keeps the disk choice and its selected index valid.
         */
        public String[] disks;
        
        /**
         * Rows are picked by the "jazyk" setting (0 English, 1 Slovak, 2 Czech, in the same order
         * as the language screen). Columns are fixed positions, so every row must keep the same
         * order and at least 34 entries, because showScreen reads index 33.
         */
        public String[][] translations = new String[][]{
            /* English */
            new String[]{
            "Start", "Timing options", "Saving options", "Numberation", "Count", "Control",
            "Language", "About...", "Time in ms:", "OK", "Back", "Directory:", "File name:",
            "Suffix:", "One file", "More files", "Number of digits:", "Numberation from:",
            "Count (0 - according to free space):", "Menu", "Exit", "Size (last):",
            "Size (all):", "Free space:", "Count:", "# - pause\n5 - take a photograph\n0 - show/hide",
            "More info and new versions: ", "version ", "Author of the program is not responsible for possible losses made by using of the program. Terms of use: http://developer.example/podmienky",
            "phone memory", "MMC", "Resolution", "Width", "Height"},
            /* Slovak */
            new String[]{
            "Začať", "Časovanie", "Ukladanie", "Číslovanie", "Počet", "Ovládanie", "Jazyk",
            "O programe", "Čas v ms:", "OK", "Späť", "Adresár:", "Názov súboru:", "Prípona:",
            "Jeden súbor", "Vždy iný súbor", "Počet miest čísla:", "Číslovať od:",
            "Celkový počet (0 - obmedzené len voľným miestom):", "Menu", "Koniec", "Veľkosť (posl.):",
            "Veľkosť (vš.):", "Voľné miesto:", "Počet:", "# - pozastaviť\n5 - odfotiť\n0 - zobraziť/skryť",
            "Viac informácií a nové verzie: ", "verzia ",
            "Autor programu nie je zodpovedný za prípadné škody vzniknuté používaním programu. Podmienky používania: http://developer.example/podmienky",
            "pamäť telefónu", "MMC", "Rozlíšenie", "Šírka", "Výška"},
            /* Czech */
            new String[]{
            "Začít", "Časování", "Ukládání", "Číslování", "Počet", "Ovládání", "Jazyk",
            "O programu", "Čas v ms:", "OK", "Zpět", "Adresář", "Název souboru:", "Přípona:",
            "Jeden soubor", "Vždy jiný soubor", "Počet míst čísla:", "Číslovat od:",
            "Celkový počet (0 - omezení jen volným místem)", "Menu", "Konec", "Velikost (posl:.):",
            "Velikost (vš:.):", "Volné místo:", "Počet:", "# - pozastavit\n5 - odfotit\n0 - zobrazit/skrýt",
            "Více informací a nové verze:", "Verze",
            "Autor programu není zodpovědný za případné škody vzniknuté používáním tohoto progamu. Podmínky používání: http://developer.example/podmienky",
            "Pamět telefonu", "MMC", "Rozlišení", "Šířka", "Výška"}
        };
	
	/**
	 * A null root list is replaced by one empty entry, so the disk choice always has an item. The
	 * stored index is then clamped to the last root: with two roots, a stored 2 becomes 1. This
	 * must run after loadSettings so the clamp applies to the saved value.
	 */
	public final void loadDisks() {
            disks = FileStore.listAvailableRoots();
            
            if (disks == null) {
                disks = new String[]{""}; 
            }
            
            if (getIntSetting("disk") > disks.length - 1) {
                setIntSetting("disk", disks.length - 1);
            }
        }
        
        /**
         * Exactly twelve entries. The array length sets how many pairs loadSettings reads and
         * saveSettings writes, and indexOf finds only the names listed here, so this must run
         * before loadSettings.
         */
        public final void initDefaults() {
            settings = new NamedValue[12];

            settings[0] = new NamedValue("casovanie", "5000");
            settings[1] = new NamedValue("nazovsuboru", "img");
            settings[2] = new NamedValue("viacsuborov", "1");
            settings[3] = new NamedValue("pocetmiestcisla", "4");
            settings[4] = new NamedValue("pocet", "0");
            settings[5] = new NamedValue("cislovatod", "0");
            settings[6] = new NamedValue("cesta", "Pictures");
            settings[7] = new NamedValue("pripona", "jpg");
            settings[8] = new NamedValue("jazyk", "0");
            settings[9] = new NamedValue("disk", "0");
            settings[10] = new NamedValue("sirka", "640");
            settings[11] = new NamedValue("vyska", "480");
        }
	
	/**
	 * Holds the bytes of the record last read or written.
	 */
	public byte[] recordBytes = null;
	
	/**
	 * The store is opened without creating it, so on first run the open throws, the outer catch
	 * swallows it and the defaults stay. An unknown name makes setSetting throw
	 * ArrayIndexOutOfBoundsException, which the inner IOException catch does not handle; the outer
	 * catch ends the loop, and pairs already applied are kept.
	 */
	public final void loadSettings() {
            try {
                recordStore = RecordStore.openRecordStore("mlfotkyudaje", false);
                recordBytes = recordStore.getRecord(1);
                byteIn = new ByteArrayInputStream(recordBytes);
                dataIn = new DataInputStream(byteIn);
                for (int i = 0; i < settings.length; i++) {
                    try {
                        // Each read consumes a name and then its value, mirroring the write order
                        // in saveSettings. A short record raises EOFException, which is caught per
                        // pair.
                        setSetting(dataIn.readUTF(), dataIn.readUTF());
                    }
                    catch (IOException ex) {}
                }
            }
            catch (Exception ex) {}
            // The close is kept separate so it still runs after a failed read. On first run
            // recordStore is still null here, and the resulting exception is ignored.
            try {
                recordStore.closeRecordStore();
            }
            catch (Exception ex) {}
        }
	
	/**
	 * Deleting the whole store first means the reopened store is new, so addRecord gets record ID
	 * 1, which loadSettings reads. A failed delete when no store exists is ignored.
	 */
	public final void saveSettings() {
            try {
                RecordStore.deleteRecordStore("mlfotkyudaje");
            }
            catch (Exception ex) {}
            try {
                recordStore = RecordStore.openRecordStore("mlfotkyudaje", true);
                // Clears records left when the store survived the delete; it only ever deletes ID
                // 1.
                while (recordStore.getNumRecords() > 0) {
                    recordStore.deleteRecord(1);
                }
                byteOut = new ByteArrayOutputStream();
                dataOut = new DataOutputStream(byteOut);
                // Each entry is written as its name followed by its value, in array order. That is
                // the pair layout loadSettings expects.
                for (int i = 0; i < settings.length; i++) {
                    try {
                        dataOut.writeUTF(settings[i].name);
                        dataOut.writeUTF(settings[i].value);
                    }
                    catch (IOException ex) {}
                }
                recordBytes = byteOut.toByteArray();
                recordStore.addRecord(recordBytes, 0, recordBytes.length);
            }
            catch (Exception ex) {}
            try {
                recordStore.closeRecordStore();
            }
            catch (Exception ex) {}
	}
	
	/**
	 * Linear scan that stops at the first match. It returns -1 for unknown names, and all four
	 * accessors use the result directly as an array index, so an unknown name throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final int indexOf(String name) {
            int index = -1;
            for (int i = 0; i < settings.length; i++) {
                if (settings[i].name.equals(name)) {
                    index = i;
                    break;
                }
            }
            return index;
        }
	
	public final void setSetting(String name, String value) {
            settings[indexOf(name)].value = value;
        }
	
	/**
	 * Stores the decimal text, so 3 is kept as "3" and reads back through getIntSetting.
	 */
	public final void setIntSetting(String name, int value) {
            settings[indexOf(name)].value = "" + value;
        }
	
	public final String getSetting(String name) {
            return settings[indexOf( name )].value;
        }
	
	public final int getIntSetting(String name) {
            // Throws NumberFormatException if the stored value is not an integer. Text fields like
            // "casovanie" are saved as raw strings; an emptied NUMERIC field is not saved.
            return Integer.parseInt(settings[indexOf( name )].value);
        }
        
        /**
	* Loads the settings and creates the menu
	*/
	public MainCl()	{
            display = Display.getDisplay( this );
            
            // The order matters: defaults must exist before loading so setSetting finds its
            // entries, loadDisks must follow loading so the clamp sees the saved disk, and
            // buildMenu needs the loaded language.
            initDefaults();
            loadSettings();
            loadDisks();
            
            // Registered once on the shared form, since every settings screen reuses it.
            form.setCommandListener(this);
            
            buildMenu();
            
            showScreen("menu");
	}
	
	/**
	 * Left empty because the constructor already shows the menu.
	 */
	public final void startApp() {}
        
        /**
         * Screen keys are compared by reference, which matches because every caller passes the
         * same string literals. An unrecognised key leaves the form empty and the display
         * unchanged.
         */
        public final void showScreen(String screen) {
            form.deleteAll();
            
            // The old OK and Back commands are removed before fresh instances replace them;
            // without this, commands from earlier screens would pile up on the form.
            form.removeCommand(okCommand);
            form.removeCommand(backCommand);
            
            currentScreen = screen;
            
            if (currentScreen == "casovanie") {
                // The field allows at most five digits, so the delay can be at most 99999 ms.
                firstField = new TextField(translations[getIntSetting("jazyk")][8],
                                        getSetting("casovanie"), 5, TextField.NUMERIC);
                form.append(firstField);

                // New commands are built each time so their labels match the current language.
                okCommand = new Command(translations[getIntSetting("jazyk")][9], Command.SCREEN, 1);
                backCommand = new Command(translations[getIntSetting("jazyk")][10], Command.BACK, 2);
                form.addCommand(okCommand);
                form.addCommand(backCommand);
                display.setCurrent(form);
            }
            
            if (currentScreen == "ukladanie") {
                secondField = new TextField(translations[getIntSetting("jazyk")][11],
                                        getSetting("cesta"), 30, TextField.ANY);
                firstField = new TextField(translations[getIntSetting("jazyk")][12],
                                        getSetting("nazovsuboru"), 30, TextField.ANY);
                suffixField = new TextField(translations[getIntSetting("jazyk")][13],
                                        getSetting("pripona"), 3, TextField.ANY);

                fileModeChoice = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE);
                fileModeChoice.append(translations[getIntSetting("jazyk")][14], null);
                fileModeChoice.append(translations[getIntSetting("jazyk")][15], null);
                // Index 0 is one file and 1 is more files, matching the two labels appended above.
                fileModeChoice.setSelectedIndex(getIntSetting("viacsuborov"), true);

                diskChoice = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE);
                for (int i = 0; i < disks.length; i++) {
                    diskChoice.append(disks[i], null);
                }
                // This stays in range because loadDisks clamped "disk" and the choice has one
                // entry per root.
                diskChoice.setSelectedIndex(getIntSetting("disk"), true);

                form.append(fileModeChoice);
                form.append(diskChoice);
                form.append(secondField);
                form.append(firstField);
                form.append(suffixField);

                okCommand = new Command(translations[getIntSetting("jazyk")][9], Command.SCREEN, 1);
                backCommand = new Command(translations[getIntSetting("jazyk")][10], Command.BACK, 2);
                form.addCommand(okCommand);
                form.addCommand(backCommand);
                display.setCurrent(form);
            }
            
            if (currentScreen == "cislovanie") {
                // Both numbering fields accept up to three digits.
                firstField = new TextField(translations[getIntSetting("jazyk")][16],
                                        getSetting("pocetmiestcisla"), 3, TextField.NUMERIC);
                secondField = new TextField(translations[getIntSetting("jazyk")][17],
                                        getSetting("cislovatod"), 3, TextField.NUMERIC);
                form.append(firstField);
                form.append(secondField);

                okCommand = new Command(translations[getIntSetting("jazyk")][9], Command.SCREEN, 1);
                backCommand = new Command(translations[getIntSetting("jazyk")][10], Command.BACK, 2);
                form.addCommand(okCommand);
                form.addCommand(backCommand);
                display.setCurrent(form);
            }
            
            if (currentScreen == "pocet") {
                firstField = new TextField(translations[getIntSetting("jazyk")][18],
                                        getSetting("pocet"), 3, TextField.NUMERIC);
                form.append(firstField);

                okCommand = new Command(translations[getIntSetting("jazyk")][9], Command.SCREEN, 1);
                backCommand = new Command(translations[getIntSetting("jazyk")][10], Command.BACK, 2);
                form.addCommand(okCommand);
                form.addCommand(backCommand);
                display.setCurrent(form);
            }

            if (currentScreen == "rozlisenie") {
                // The stored value is parsed and turned back into text here, so a non-numeric
                // width or height throws when this screen opens.
                firstField = new TextField(translations[getIntSetting("jazyk")][32],
                                        getIntSetting("sirka")+"", 4, TextField.NUMERIC);
                secondField = new TextField(translations[getIntSetting("jazyk")][33],
                                        getIntSetting("vyska")+"", 4, TextField.NUMERIC);
                form.append(firstField);
                form.append(secondField);

                okCommand = new Command(translations[getIntSetting("jazyk")][9], Command.SCREEN, 1);
                backCommand = new Command(translations[getIntSetting("jazyk")][10], Command.BACK, 2);
                form.addCommand(okCommand);
                form.addCommand(backCommand);
                display.setCurrent(form);
            }
            
            // The controls screen shows only text and Back. With no OK command on it, the OK
            // branch of commandAction never runs for it.
            if (currentScreen == "ovladanie") {
                form.append(translations[getIntSetting("jazyk")][25]);

                backCommand = new Command(translations[getIntSetting("jazyk")][10], Command.BACK, 2);
                form.addCommand(backCommand);
                display.setCurrent(form);
            }
            
            if (currentScreen == "jazyk") {
                // The languages are appended in the same order as the rows of translations, so the
                // selected index is the "jazyk" value.
                fileModeChoice = new ChoiceGroup("", ChoiceGroup.EXCLUSIVE);
                fileModeChoice.append("English", null);
                fileModeChoice.append("Slovak", null);
                fileModeChoice.append("Czech", null);
                fileModeChoice.setSelectedIndex(getIntSetting("jazyk"), true);

                form.append(fileModeChoice);

                okCommand = new Command(translations[getIntSetting("jazyk")][9], Command.SCREEN, 1);
                backCommand = new Command(translations[getIntSetting("jazyk")][10], Command.BACK, 2);
                form.addCommand(okCommand);
                form.addCommand(backCommand);
                display.setCurrent(form);
            }
            
            if (currentScreen == "oprograme") {
                    // The about text combines a fixed header with the translated version label,
                    // disclaimer and more-info line.
                    form.append("Elleria\n" + translations[getIntSetting("jazyk")][27] +
                                    "3.1\n\n" +
                                    "Copyright (c) 2005-2006 Jan Novak\n" +
                                    "e-mail/MSN: author@mail.example\n" +
                                    "http://developer.example\n\n" +
                                    translations[getIntSetting("jazyk")][28] + "\n\n" +
                                    translations[getIntSetting("jazyk")][26] +
                                    " http://developer.example/java/elleria");
                    backCommand = new Command(translations[getIntSetting("jazyk")][10], Command.BACK, 2);
                    form.addCommand(backCommand);
                    display.setCurrent(form);
            }
            
            // The menu uses menuList from buildMenu rather than the shared form.
            if (currentScreen == "menu") {
                display.setCurrent(menuList);
            }
        }
	
	/**
	 * Nine entries. Their positions must match the switch in commandAction: 0 start, 1 timing, 2
	 * saving, 3 numbering, 4 count, 5 resolution (translation 31), 6 controls, 7 language, 8
	 * about. The labels are fixed at build time, so the menu is rebuilt after a language change.
	 */
	public final void buildMenu() {
            menuItems = new String[]{translations[getIntSetting("jazyk")][0], 
                            translations[getIntSetting("jazyk")][1],
                            translations[getIntSetting("jazyk")][2],
                            translations[getIntSetting("jazyk")][3],
                            translations[getIntSetting("jazyk")][4],
                            translations[getIntSetting("jazyk")][31],
                            translations[getIntSetting("jazyk")][5],
                            translations[getIntSetting("jazyk")][6],
                            translations[getIntSetting("jazyk")][7]};

            menuList = new List(translations[getIntSetting("jazyk")][19], List.IMPLICIT, menuItems, null);

            exitCommand = new Command(translations[getIntSetting("jazyk")][20], Command.EXIT, 1);
            menuList.addCommand(exitCommand);
            menuList.setCommandListener(this);
        }
	
	/**
	 * Does nothing: the settings are already written on each OK, so there is nothing to flush.
	 */
	public final void destroyApp(boolean unconditional) {}
	
	public final void pauseApp() {}
	
	/**
	 * Exits the application
	 */
	public final void exitApp() {
		// Ends the MIDlet without saving, which relies on saveSettings having run at each OK.
		notifyDestroyed();
	}
	
	/**
	 * Command listener for buttons
	 * @param command command
	 * @param displayable displayable
	 */
	public final void commandAction(Command command, Displayable displayable) {
            // Any menuList command other than exit is treated as a selection, which covers the
            // implicit select event of an IMPLICIT list.
            if (displayable == menuList) {
                if (command == exitCommand) {
                    exitApp();
                }
                else {
                    switch (menuList.getSelectedIndex()) {
                        case 0:
                            // A new worker and thread are made on each start. The worker receives
                            // this MIDlet and the display, and it is made current before its
                            // thread starts.
                            worker = new CaptureScreen(this, display);
                            thread = new Thread(worker);
                            display.setCurrent(worker);
                            thread.start();
                            break;
                        case 1:
                            showScreen("casovanie");
                            break;
                        case 2:
                            showScreen("ukladanie");
                            break;
                        case 3:
                            // Numbering opens only in more-files mode (1). In one-file mode the
                            // selection does nothing.
                            if (getIntSetting("viacsuborov") == 1) {
                                showScreen("cislovanie");
                            }
                            break;
                        case 4:
                            showScreen("pocet");
                            break;
                        case 5:
                            showScreen("rozlisenie");
                            break;
                        case 6:
                            showScreen("ovladanie");
                            break;
                        case 7:
                            showScreen("jazyk");
                            break;
                        case 8:
                            showScreen("oprograme");
                            break;
                    }
                }
            }
            // Runs after the menu branch, so OK, Back and the menu share one listener. okCommand
            // and backCommand are rebuilt by each showScreen, and identity comparison matches only
            // the instance currently on the form.
            // An emptied NUMERIC field keeps the value it had, since getIntSetting cannot parse "".
            if (command == okCommand) {
                // Each branch ends with showScreen("menu"), which sets currentScreen to "menu", so
                // the later checks fail and at most one branch runs per OK.
                if (currentScreen == "casovanie") {
                    if (firstField.getString().length() > 0) {
                        setSetting("casovanie", firstField.getString());
                    }
                    showScreen("menu");
                }
                // Unlike the numeric screens, these text values are stored without an empty check,
                // so an empty directory, name or suffix is saved as an empty string.
                if (currentScreen == "ukladanie") {
                    setSetting("cesta", secondField.getString());
                    setSetting("nazovsuboru", firstField.getString());
                    setSetting("pripona",  suffixField.getString());
                    // Both choices are stored as their selected index, so they round-trip into
                    // setSelectedIndex.
                    setIntSetting("viacsuborov", fileModeChoice.getSelectedIndex());
                    setIntSetting("disk", diskChoice.getSelectedIndex());
                    showScreen("menu");
                }
                if (currentScreen == "cislovanie") {
                    if (firstField.getString().length() > 0) {
                        setSetting("pocetmiestcisla", firstField.getString());
                    }
                    if (secondField.getString().length() > 0) {
                        setSetting("cislovatod", secondField.getString());
                    }
                    showScreen("menu");
                }
                if (currentScreen == "pocet") {
                    if (firstField.getString().length() > 0) {
                        setSetting("pocet", firstField.getString());
                    }
                    showScreen("menu");
                }
                if (currentScreen == "rozlisenie") {
                    if (firstField.getString().length() > 0) {
                        setSetting("sirka", firstField.getString());
                    }
                    if (secondField.getString().length() > 0) {
                        setSetting("vyska", secondField.getString());
                    }
                    showScreen("menu");
                }
                // buildMenu runs before showScreen so the menu that appears already has the new
                // labels. The form commands pick up the new language the next time a screen is
                // built.
                if (currentScreen == "jazyk") {
                    setIntSetting("jazyk", fileModeChoice.getSelectedIndex());
                    
                    buildMenu();
                    showScreen("menu");
                }
                // Runs after any OK, whatever the screen, so the record is rewritten even when no
                // value changed.
                saveSettings();
            }
            // This still compares against the command passed in, so it does not match after an OK
            // branch has rebuilt backCommand.
            if (command == backCommand) {
                showScreen("menu");
            }
        }
}
