interface TypeAffichage
{
  int
    INDETERMINE = 0,  // non initialise
    COMPLET = 1,      // Information complete (date que l'on connait etc....)
    RIEN = 2,         // rien a montrer
    ANNEE = 3,        // presenter l'annee seule
    NOTECONTEMP = 4; // retrouver les notes contemporaines
}
