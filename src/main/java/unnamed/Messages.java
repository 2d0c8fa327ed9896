/*
 * Keeps the user-facing texts in one place. The fields are public and not final, so any code may
 * replace a text, and each reader gets the value current when it reads. Placeholders are numbered
 * from {0} and filled in index order.
 */
package unnamed;

/**
 * The texts shown to the user; {0}-style placeholders are filled by Formatter.
 */
public final class Messages {
    public static String alegetiUnClient = "Alegeti un client!";
    public static String atentie = "Atentie";
    /**
     * {0} is the client, {1} the room.
     */
    public static String atiAlesCamera = "Ati ales clientul {0}, camera {1}. Continuam?";
    public static String codIncorect = "Cod incorect!";
    /**
     * Shown by printBon when there is no order.
     */
    public static String comandaGoala = "Comanda goala!";
    public static String completatiDenumireaTipPlata = "Va rugam completati denumirea tipului de plata!";
    public static String confirmare = "Confirmare";
    public static String contInexistentPtClient = "Clientul nu are acest tip de cont!";
    public static String detalii = "Detalii";
    public static String modifica = "Modifica";
    public static String nuPotContinua = "Nu pot continua";
    public static String nuPutetiEfectuaModificariDupaNota = "Nu puteti efectua modificari dupa tiparirea notei!";
    public static String nuPutetiEfectuaReturDupaNota = "Nu puteti efectua retur dupa tiparirea notei!";
    public static String operatieEsuata = "Operatie esuata";
    public static String putemDereglaFisaStoc = "Operatia poate deregla fisa de stoc. Sigur continuam?";
    public static String reprocesamFisaStocPtNote = "Reprocesam fisa de stoc pentru notele selectate?";
    public static String soldPeMinus = "Soldul clientului este pe minus!";
    public static String stergemNoteleSelectate = "Stergem notele selectate?";
    public static String stergemTipulDePlata = "Stergem tipul de plata?";
    public static String tipDePlataNesalvat = "Tipul de plata nu a fost salvat!";
    /**
     * {0} and {1} are the two payment types that clash.
     */
    public static String tipDePlataIncompatibil = "Tipul de plata {0} este incompatibil cu tipul de plata {1}!";
    public static String unitateMasuraStergem = "Unitatea de masura selectata: stergem?";
    /**
     * {0} is the maximum amount that can be paid.
     */
    public static String valoareMaximaPlatibila = "Valoarea maxima platibila este {0}!";
    /**
     * Heading of the quantity column in both order tables.
     */
    public static String cantitate = "Cantitate";
    /**
     * Label of the prompt for the quantity returned from a line.
     */
    public static String cantitateRetur = "Cantitatea returnata";
    public static String utilizator = "Utilizator";
    public static String parola = "Parola";
    public static String autentificare = "Autentificare";
    public static String autentificareEsuata = "Utilizator sau parola gresita!";
    public static String faraDrept = "Utilizatorul nu are dreptul necesar!";
    /**
     * {0} is the product as showProductError passes it, shown with retry, cancel-bon and ignore
     * choices.
     */
    public static String eroareCasaMarcat = "Produsul {0} nu a fost tiparit pe casa de marcat.";
}
