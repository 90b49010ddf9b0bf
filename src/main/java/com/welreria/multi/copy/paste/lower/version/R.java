package com.welreria.multi.copy.paste.lower.version;

public final class R {
    public static final class array {
        public static final int codici_colore=0x7f07000b;
        public static final int codici_date=0x7f070003;
        public static final int codici_limiti=0x7f070001;
        public static final int codici_lingua=0x7f070009;
        public static final int codici_notifica=0x7f070007;
        public static final int codici_servizio=0x7f070005;
        public static final int colori=0x7f07000a;
        public static final int date=0x7f070002;
        public static final int limiti=0x7f070000;
        public static final int lingue=0x7f070008;
        public static final int notifiche=0x7f070006;
        public static final int servizio=0x7f070004;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int bordo=0x7f060002;
        public static final int fascia_bottoni=0x7f060001;
        public static final int fascia_bottoni_giallo=0x7f060006;
        public static final int fascia_bottoni_rosa=0x7f060008;
        public static final int fascia_bottoni_verde=0x7f060004;
        public static final int sfondo=0x7f060000;
        public static final int sfondo_giallo=0x7f060005;
        public static final int sfondo_rosa=0x7f060007;
        public static final int sfondo_verde=0x7f060003;
    }
    public static final class drawable {
        public static final int advertising=0x7f020000;
        public static final int border=0x7f020001;
        public static final int bottoni_lista=0x7f020002;
        public static final int button=0x7f020003;
        public static final int copy=0x7f020004;
        public static final int delete=0x7f020005;
        public static final int edit=0x7f020006;
        public static final int elemento_lista=0x7f020007;
        public static final int full_trash=0x7f020008;
        public static final int ic_action_search=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int inner=0x7f02000b;
        public static final int link=0x7f02000c;
        public static final int menu=0x7f02000d;
        public static final int menu_layer=0x7f02000e;
        public static final int minus=0x7f02000f;
        public static final int repeat=0x7f020010;
        public static final int settings=0x7f020011;
        public static final int sinchronize=0x7f020012;
        public static final int status=0x7f020013;
    }
    public static final class id {
        public static final int annulla=0x7f0a0007;
        public static final int barra_bottoni=0x7f0a0011;
        public static final int bottone_aggiorna=0x7f0a0004;
        public static final int bottone_arresta=0x7f0a0003;
        public static final int bottone_opzioni=0x7f0a0002;
        public static final int bottone_svuota=0x7f0a0005;
        public static final int bottone_unione=0x7f0a0006;
        public static final int box_modifica_testo=0x7f0a000d;
        public static final int condividi=0x7f0a0015;
        public static final int copia=0x7f0a0012;
        public static final int elimina=0x7f0a0014;
        public static final int elimina_selezionati=0x7f0a0009;
        public static final int layout_principale=0x7f0a0000;
        public static final int layout_secondario=0x7f0a000c;
        public static final int lista_testi=0x7f0a000b;
        public static final int logo=0x7f0a0001;
        public static final int menu_settings=0x7f0a0016;
        public static final int modifica=0x7f0a0013;
        public static final int modifica_testo=0x7f0a000e;
        public static final int seleziona=0x7f0a0010;
        public static final int testo_copiato=0x7f0a000f;
        public static final int tutti=0x7f0a0008;
        public static final int unisci_selezionati=0x7f0a000a;
    }
    public static final class layout {
        public static final int activity_copy_paste=0x7f030000;
        public static final int activity_modifica_testo=0x7f030001;
        public static final int testo_layout=0x7f030002;
    }
    public static final class menu {
        public static final int activity_copy_paste=0x7f090000;
    }
    public static final class string {
        public static final int annulla=0x7f050024;
        public static final int app_name=0x7f050000;
        public static final int automatico_dialogo=0x7f050020;
        public static final int automatico_sottotitolo=0x7f05001f;
        public static final int automatico_titolo=0x7f05001e;
        public static final int bottone_aggiorna=0x7f050009;
        public static final int bottone_arresta=0x7f05000a;
        public static final int bottone_condividi=0x7f050017;
        public static final int bottone_copia=0x7f050014;
        public static final int bottone_elimina=0x7f050016;
        public static final int bottone_modifica=0x7f050015;
        public static final int bottone_opzioni=0x7f05000c;
        public static final int bottone_svuota=0x7f050018;
        public static final int bottone_unione=0x7f050048;
        public static final int caricamento_testi_in_corso=0x7f050005;
        public static final int colore_dialogo=0x7f050042;
        public static final int colore_sottotitolo=0x7f050041;
        public static final int colore_titolo=0x7f050040;
        public static final int commento=0x7f050043;
        public static final int commento_titolo=0x7f050044;
        public static final int condividi=0x7f05001a;
        public static final int condivisione_sottotitolo=0x7f050037;
        public static final int condivisione_titolo=0x7f050036;
        public static final int conferma=0x7f050023;
        public static final int conferma_elimina=0x7f050021;
        public static final int elimina_selezionati=0x7f050032;
        public static final int elimina_titolo=0x7f050022;
        public static final int errore_modifica_testo=0x7f050011;
        public static final int fatto=0x7f050045;
        public static final int info_notifica=0x7f05003b;
        public static final int info_notifica_titolo=0x7f05003c;
        public static final int info_numero=0x7f05002c;
        public static final int info_numero_titolo=0x7f05002d;
        public static final int inserire_testo=0x7f050010;
        public static final int inserisci_commento=0x7f050047;
        public static final int lingua_dialogo=0x7f05003f;
        public static final int lingua_sottotitolo=0x7f05003e;
        public static final int lingua_titolo=0x7f05003d;
        public static final int menu_settings=0x7f050004;
        public static final int messaggio_sottotitolo=0x7f050035;
        public static final int messaggio_titolo=0x7f050034;
        public static final int modifica_testo=0x7f05000f;
        public static final int modifica_testo_in_corso=0x7f050006;
        public static final int nessun_testo=0x7f050008;
        public static final int no_testi_elibinabili=0x7f050031;
        public static final int no_testi_selezionati=0x7f050030;
        public static final int no_testi_unibili=0x7f050049;
        public static final int non_ora=0x7f050046;
        public static final int notifica_dialogo=0x7f05003a;
        public static final int notifica_sottotitolo=0x7f050039;
        public static final int notifica_titolo=0x7f050038;
        public static final int numero_testi_dialogo=0x7f05001d;
        public static final int numero_testi_sottotitolo=0x7f05001c;
        public static final int numero_testi_titolo=0x7f05001b;
        public static final int oggetto=0x7f050019;
        public static final int ok=0x7f050029;
        public static final int rimozione_testo_in_corso=0x7f050007;
        public static final int servizio_dialogo=0x7f050027;
        public static final int servizio_sottotitolo=0x7f050026;
        public static final int servizio_titolo=0x7f050025;
        public static final int spiegazione=0x7f050028;
        public static final int spiegazione_titolo=0x7f05002a;
        public static final int svuotamento_testi_in_corso=0x7f05002e;
        public static final int testi_uniti=0x7f05004c;
        public static final int testo_copiato=0x7f050013;
        public static final int testo_eliminato=0x7f05000d;
        public static final int testo_modificato=0x7f05000e;
        public static final int testo_notifica=0x7f050012;
        public static final int testo_svuotato=0x7f05002f;
        public static final int title_activity_copy_paste=0x7f050001;
        public static final int title_activity_modifica_testo=0x7f050002;
        public static final int title_activity_opzioni=0x7f050003;
        public static final int titolo_notifica=0x7f05000b;
        public static final int tutti=0x7f050033;
        public static final int unione_testi_in_corso=0x7f05004b;
        public static final int unisci_selezionati=0x7f05004a;
        public static final int video=0x7f05002b;
    }
    public static final class style {
        public static final int AppTheme=0x7f080000;
        public static final int bottoni=0x7f08000b;
        public static final int button_menu=0x7f080002;
        public static final int checkbox=0x7f08000d;
        public static final int linear_bottoni=0x7f080006;
        public static final int linear_lista=0x7f080007;
        public static final int linear_principale=0x7f080004;
        public static final int linear_selezione=0x7f080008;
        public static final int linear_testo=0x7f080005;
        public static final int lista=0x7f08000e;
        public static final int logo=0x7f080003;
        public static final int menu=0x7f080001;
        public static final int modifica=0x7f08000f;
        public static final int scroll=0x7f080009;
        public static final int scroll_linear=0x7f08000a;
        public static final int testo=0x7f08000c;
    }
    public static final class xml {
        public static final int opzioni=0x7f040000;
    }
}
